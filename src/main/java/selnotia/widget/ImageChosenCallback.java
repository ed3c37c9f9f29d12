/*
 * Finishes the choose-existing-image path: calls showLoading(false), stores the chosen image id on
 * the upload layout, shows a toast with it and reports success to the layout's callback.
 */
package selnotia.widget;

import android.widget.Toast;

final class ImageChosenCallback implements ImageSelectCallback {
    final ChooseImageClickListener parent;
    ImageChosenCallback(ChooseImageClickListener parent) {
    	this.parent = parent;
    }
    
    @Override
    public final void onImageSelected(String id){
    	parent.layout.showLoading(false);
    	parent.layout.imageId = id;
        Toast.makeText(parent.layout.context, "选择已经上传图片,图片ID：" + parent.layout.imageId, Toast.LENGTH_SHORT).show();
        parent.layout.callback.onUploadResult(true, "success", parent.layout.imageId);
    }
}
