/* Stand-in for the RongCloud IM SDK (io.rong.imlib.filetransfer.RequestCallBack): progress and result
 * of a media file request. */
package io.rong.imlib.filetransfer;

public interface RequestCallBack {
    void onProgress(int progress);

    /** result: the server's answer to an upload, or the local path of a download. */
    void onComplete(String result);

    void onError(int code);

    void onCanceled(Object tag);
}
