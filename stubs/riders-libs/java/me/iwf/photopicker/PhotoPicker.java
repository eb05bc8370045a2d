// Stand-in for PhotoPicker (not served by any registry): the gallery is a device, so start() opens
// PhotoPickerActivity, which picks the newest pictures of the app's external pictures folder.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private int photoCount = 1;

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class)
                .putExtra(EXTRA_MAX_COUNT, photoCount), requestCode);
    }
}
