// Stand-in for the twiceyuan DropdownMenu library (com.twiceyuan.dropdownmenu, not served by any
// reachable registry): a header (TextViewHeader) that opens a PopupWindow below itself listing the
// content's items (DropListContent); tapping an item shows it in the header, closes the list and
// calls the OnChooseListener. Items are CharSequences (see OnChooseListener).
package com.twiceyuan.dropdownmenu;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.twiceyuan.dropdownmenu.listener.OnChooseListener;
import com.twiceyuan.dropdownmenu.widget.DropListContent;
import com.twiceyuan.dropdownmenu.widget.TextViewHeader;

/**
 * Each time the header is tapped while the list is closed, a new PopupWindow and a fresh list view
 * are built from the content. The popup is as wide as the header once the header has been laid
 * out. Tapping the header while the list shows closes it. build() throws unless both a header and
 * a content were given.
 */
public class DropdownMenu<T extends CharSequence> {

    private final TextViewHeader header;
    private final DropListContent<T> content;
    private OnChooseListener<T> onChooseListener;
    private PopupWindow popup;

    private DropdownMenu(TextViewHeader header, DropListContent<T> content) {
        this.header = header;
        this.content = content;
        header.getView().setOnClickListener(v -> toggle());
    }

    public void setOnChooseListener(OnChooseListener<T> listener) {
        onChooseListener = listener;
    }

    private void toggle() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        View anchor = header.getView();
        View list = content.makeView(this::choose);
        popup = new PopupWindow(list, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.showAsDropDown(anchor);
    }

    private void choose(T item) {
        header.showChosen(item);
        if (popup != null) {
            popup.dismiss();
        }
        if (onChooseListener != null) {
            onChooseListener.onChoose(item);
        }
    }

    public static class Builder<T extends CharSequence> {
        private TextViewHeader header;
        private DropListContent<T> content;

        public Builder<T> header(TextViewHeader header) {
            this.header = header;
            return this;
        }

        public Builder<T> content(DropListContent<T> content) {
            this.content = content;
            return this;
        }

        public DropdownMenu<T> build() {
            if (header == null || content == null) {
                throw new IllegalStateException("DropdownMenu needs a header and a content");
            }
            return new DropdownMenu<>(header, content);
        }
    }
}
