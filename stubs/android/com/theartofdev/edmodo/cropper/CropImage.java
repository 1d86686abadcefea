// Stand-in for CropImage (com.theartofdev.edmodo.cropper), which the package registry does not
// serve. Written for this project from AdditionalInfoActivity: it starts CropImageActivity and
// reads back the image that it returns.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** The request code that {@link ActivityBuilder#start} uses. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 3107;

    /** The result code when the image could not be picked or stored. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = Activity.RESULT_FIRST_USER;

    static final String EXTRA_URI = "com.theartofdev.edmodo.cropper.URI";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result in the data that CropImageActivity returned, or null when it returned none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        /** Opens CropImageActivity; its result reaches the activity's onActivityResult. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** A file: Uri of the image, set when the result is OK. */
        public Uri getUri() {
            return uri;
        }

        /** Why it failed, set with the error result code. */
        public Exception getError() {
            return error;
        }
    }
}
