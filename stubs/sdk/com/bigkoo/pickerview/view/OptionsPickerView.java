// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any reachable registry):
// a dialog with one NumberPicker per level of options (one or two levels, the second level
// following the first); "确定" calls the OnOptionsSelectListener with the chosen indexes.
// Items are shown by IPickerViewData.getPickerViewText() when they implement it, else toString().
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addColumn();
        wheel2 = addColumn();
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(newVal));
        setValues(wheel1, null);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        setValues(wheel1, options1Items);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecond(0);
    }

    private void fillSecond(int index1) {
        if (options2Items == null) {
            return;
        }
        setValues(wheel2, index1 < options2Items.size() ? options2Items.get(index1) : null);
    }

    private static void setValues(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
        wheel.setEnabled(n > 0);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener == null || options1Items == null || options1Items.isEmpty()) {
            return; // nothing to choose from
        }
        int option2 = options2Items == null ? 0 : wheel2.getValue();
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2, 0, btnSubmit);
    }
}
