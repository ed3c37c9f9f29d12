/*
 * Receives an upload's success flag, message and resulting image id.
 */
package selnotia.widget;

public interface UploadResultCallback{
    /*
     *  上传结果回调函数
     * */
    public void onUploadResult(boolean bRet, String msg,String imgId);
}
