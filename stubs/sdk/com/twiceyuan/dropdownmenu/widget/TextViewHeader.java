// Stand-in for the twiceyuan DropdownMenu library (com.twiceyuan.dropdownmenu, not served by any
// reachable registry): the menu's header, a TextView of the app's layout. Tapping it opens the
// drop-down list; it then shows the chosen item.
package com.twiceyuan.dropdownmenu.widget;

import android.widget.TextView;

public class TextViewHeader {

    private final TextView textView;

    public TextViewHeader(TextView textView) {
        if (textView == null) {
            throw new IllegalArgumentException("TextViewHeader needs a TextView");
        }
        this.textView = textView;
    }

    public TextView getView() {
        return textView;
    }

    public void showChosen(CharSequence item) {
        textView.setText(item);
    }
}
