/*
 * Test screen that hosts an ImageUploadLayout for picking and uploading an image, with no size
 * setting and no extra parameters. Activity results are passed on to that layout.
 */
package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import selnotia.widget.ImageUploadLayout;
import selnotia.huashuo.R;

public class TestActivity extends SelnotiaBaseActivity {
    public String TAG4 = "TestActivity-TAG";

    ImageUploadLayout uploadLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setContentView(R.layout.test_upload_img);

        Log.d(TAG4, "udid:" + udid);
        // A fixed id is used when no udid is set, so the upload has an id to send.
        udid = (udid==null)?"80006":udid;

        uploadLayout = (ImageUploadLayout) findViewById(R.id.image_upload_layout);
        uploadLayout.setUploadParams(ImageUploadLayout.sizeNone, this, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the upload layout; super.onActivityResult is not called.
        uploadLayout.handleActivityResult(requestCode, resultCode, data);
    }
}
