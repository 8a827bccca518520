// Stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), which no reachable
// registry serves (this screen is in no release): a viewer that pages through photos (paths or
// URLs) full size, starting at the given one, with "n/total" on top; a tap on a photo closes it.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivitySec extends BGAPhotoPickerPreviewActivity {

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivitySec.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        /** A viewer has nothing to choose: the app always passes false. */
        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    boolean isViewOnly() {
        return true;
    }
}
