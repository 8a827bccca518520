// Stand-in for the twiceyuan DropdownMenu library (com.twiceyuan.dropdownmenu, not served by any
// reachable registry): called with the item chosen from the drop-down list. Items are
// CharSequences, so that a raw listener's onChoose takes a CharSequence (LoginActivity003 passes
// TextView::setText to a raw DropdownMenu).
package com.twiceyuan.dropdownmenu.listener;

public interface OnChooseListener<T extends CharSequence> {
    void onChoose(T item);
}
