/* Stand-in for the RongCloud IM SDK's media file transfer, as the SDK is built for this app: each
 * upload or download of a message's file is the app's own request
 * (com.ralvevik.cmp.utiles.http.request.RongRequest), run on a worker thread; the answer comes back
 * on the main thread. */
package io.rong.imlib.filetransfer;

import android.os.Handler;
import android.os.Looper;

import com.ralvevik.cmp.utiles.http.request.RongRequest;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.MediaMessageContent;

public class FileTransferClient {

    /** Uploads the stored message's local file; answers the file's address on the server. */
    public static void upload(Message message, RongIMClient.ResultCallback<String> callback) {
        run(message, "POST", null, ((MediaMessageContent) message.getContent()).getLocalPath().getPath(), callback);
    }

    /** Downloads the stored message's file to path; answers the path. */
    public static void download(Message message, String path, RongIMClient.ResultCallback<String> callback) {
        run(message, "GET", ((MediaMessageContent) message.getContent()).getMediaUrl().toString(), path, callback);
    }

    private static void run(Message message, String method, String url, String fileName,
                            final RongIMClient.ResultCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = new RongRequest(message.getMessageId(), new Configuration(), new RequestCallBack() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(final String result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(int code) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(RongIMClient.ErrorCode.FILE_TRANSFER_ERROR);
                    }
                });
            }

            @Override
            public void onCanceled(Object tag) {
            }
        });
        request.method = method;
        request.url = url;
        request.fileName = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.sendRequest();
            }
        }).start();
    }
}
