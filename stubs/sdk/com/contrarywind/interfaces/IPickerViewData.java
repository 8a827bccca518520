// Stand-in for the Android-PickerView library's item interface (not served by any reachable registry).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
