/*
 * Performs Rong IM file transfers over the app's own HTTP server. A POST uploads the file attached
 * to the message looked up by messageID. A GET downloads the attachment named by the inherited url
 * into the inherited fileName path. Progress, completion, cancellation and errors go back through
 * the inherited requestCallBack; uploads report through a handler passed to RongOkHttpUtile, while
 * downloads run synchronously on the calling thread. Failures are reported as error code 30001 for
 * uploads and 30002 for downloads.
 */
package com.ralvevik.cmp.utiles.http.request;

import com.ralvevik.cmp.manager.service.ServerInfoManager;
import com.ralvevik.cmp.utiles.http.entity.CMPProgressListener;
import com.ralvevik.cmp.utiles.http.entity.CMPProgressResponseBody;
import com.ralvevik.cmp.utiles.http.handler.CMPRongProgressStringHandler;
import com.ralvevik.cmp.utiles.http.utile.HandlerCommonErrorUtile;
import com.ralvevik.cmp.utiles.http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.utiles.http.utile.RongOkHttpUtile;
import com.ralvevik.uc.AppContext;
import com.ralvevik.uc.utils.CMPLog;

import io.rong.imlib.NativeClient;
import io.rong.imlib.filetransfer.Configuration;
import io.rong.imlib.filetransfer.FtConst;
import io.rong.imlib.filetransfer.Request;
import io.rong.imlib.filetransfer.RequestCallBack;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;

import java.io.File;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

/**
 * 融云文件上传下载请求
 */

public class RongRequest extends Request {

    // 上次回调下载进度的时间
    private long curr = 0;
    // 当前上传进度
    private int currUpload = 0;
    /**
     * Base server address, read once when the request object is created, so a later server change
     * does not reach an existing request; every upload, check and download URL is built on it.
     */
    private String tUrl = ServerInfoManager.getServerInfo().getServerurl();

    /**
     * Local message id that sendRequest uses to fetch the message being uploaded or downloaded; it
     * stays 0 when the two-argument constructor is used.
     */
    private int messageID;

    public RongRequest(int messageID,Configuration config, RequestCallBack callBack) {
        super(config, callBack);
        this.messageID = messageID;
    }

    public RongRequest(Configuration config, RequestCallBack callBack) {
        super(config, callBack);
    }

    /**
     * sendRequest builds its own HTTP calls, so the form, boundary, length, URL, content-type and
     * MIME overrides return null or 0.
     */
    @Override
    public String getFormData() {
        return null;
    }

    @Override
    public String getBoundary() {
        return null;
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public String getUploadedUrl(String url) {
        return null;
    }

    /**
     * Branches on the inherited method string; only POST and GET do anything, and any other value
     * returns without calling the callback.
     */
    @Override
    public void sendRequest() {
        if (method.equals("POST")) {
            // 获取上传的文件
            Message message = NativeClient.getInstance().getMessage(messageID);
            CMPLog.i("===============================上传附件：" + fileName);
            String url = tUrl + "/rentedex/rest/attachment";
            // The handler reports progress, success and failure for this upload back to
            // requestCallBack.
            RongOkHttpUtile.uploadFile(url, message, new CMPRongProgressStringHandler() {
                @Override
                public boolean update(long bytesRead, long contentLength, boolean done) {
                    boolean go = true;
                    // A zero length would make the percentage below divide by zero, so progress is
                    // skipped and the transfer continues.
                    if (contentLength == 0) {
                        return go;
                    }
                    // Multiplying before dividing keeps the percentage meaningful in long
                    // arithmetic; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    int pro = (int) (bytesRead * 100 / contentLength);
                    // Reports only when the whole-number percent changes, so many chunks within
                    // the same percent produce a single callback.
                    if (pro != currUpload) {
                        currUpload = pro;
                        requestCallBack.onProgress(pro);
                        CMPLog.e(pro+"  "+bytesRead/contentLength+"   "+bytesRead+"  "+contentLength);
                        // Cancellation is detected through the interrupt flag of the thread
                        // running the update, and it is only checked when the percent changes;
                        // setting terminated lets onError below skip its reporting, and false is
                        // returned to the handler.
                        if (Thread.currentThread().isInterrupted()) {
                            CMPLog.i("sendRequest post terminated.tag:点击了取消");
                            terminated = true;
                            requestCallBack.onCanceled(tag);
                            go = false;
                        }
                    }
                    return go;
                }

                @Override
                public void onSuccess(String result) {
                    CMPLog.i("===============================上传成功：" + fileName);
                    requestCallBack.onComplete(result);
                }

                @Override
                public void onError(JSONObject result) {
                    CMPLog.e(result != null ? "上传失败:" + result.toString() : "上传失败");
                    CMPLog.e("===============================上传失败：" + fileName);
                    // After a cancel, the failure that follows is neither reported as an error nor
                    // passed to the common error handling.
                    if (!terminated) {
                        requestCallBack.onError(30001);
                        // 统一异常处理
                        HandlerCommonErrorUtile.handlerHttpRequestError(result, AppContext.getInstance());
                    }
                }
            });
        } else {
            if (method.equals("GET")) {
                try {
                    Message message = NativeClient.getInstance().getMessage(messageID);
                    // Only group file messages are checked with the server before downloading;
                    // other messages go straight to the download.
                    if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                        MessageContent messageContent = message.getContent();
                        if (messageContent instanceof FileMessage) {
                            FileMessage fileMessage = (FileMessage) messageContent;
                            // The check URL embeds the media URL as a path segment and the group
                            // id as a query parameter, and the check uses a 60000 timeout.
                            String checkUrl = tUrl + "/rentedex/rest/uc/rong/groups/checkFile/"
                                    + fileMessage.getMediaUrl().toString() + "?groupId=" + message.getTargetId();
                            String checkResult = OkHttpRequestUtil.getSyncString(checkUrl, 60000l);
                            try {
                                JSONObject jsonObject = new JSONObject(checkResult);
                                if (jsonObject.has("status")) {
                                    String status = jsonObject.optString("status");
                                    // A "failed" status ends the request with error 30002 before
                                    // any file is written; a missing status, another value or an
                                    // unparsable reply lets the download go ahead.
                                    if ("failed".equals(status)) {
                                        requestCallBack.onError(30002);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                // 解析出错时继续下载文件
                            }
                        }
                    }
                    // The download URL uses the inherited url plus the ucFlag query parameter and
                    // is fetched synchronously with the same 60000 timeout.
                    String tempUrl = tUrl + "/rentedex/rest/attachment/file/" + url + "?ucFlag=yes";
                    Response response = OkHttpRequestUtil.getSync(tempUrl, 60000l);
                    // The body is wrapped so that reads through its source drive the listener
                    // below.
                    CMPProgressResponseBody cmpProgressResponseBody = new CMPProgressResponseBody(response.body(),
                            new CMPProgressListener() {
                                @Override
                                public boolean update(long bytesRead, long contentLength, boolean done) {
                                    long now = System.currentTimeMillis();
                                    // Throttles progress to at most one callback per 20 ms;
                                    // because curr starts at 0, the first update with a known
                                    // length always reports.
                                    if ((now - curr) > 20 && contentLength != 0) {
                                        int pro = (int) (bytesRead * 100 / contentLength);
                                        requestCallBack.onProgress(pro);
                                        curr = now;
                                    }
                                    // Always returns true, so a download is never stopped from the
                                    // listener.
                                    return true;
                                }
                            });
                    if (response.isSuccessful()) {
                        // The inherited fileName is the output path, and the sink creates or
                        // overwrites that file.
                        File fileDownload = new File(fileName);
                        BufferedSink sink = Okio.buffer(Okio.sink(fileDownload));
                        try {
                            sink.writeAll(cmpProgressResponseBody.source());
                        } finally {
                            // The sink and the response are closed even if writing fails; the
                            // exception then reaches the outer catch and becomes error 30002.
                            sink.close();
                            response.close();
                        }
                        // onComplete receives the local file path here, whereas an upload passes
                        // the server's result string.
                        requestCallBack.onComplete(fileName);
                    } else {
                        response.close();
                        requestCallBack.onError(30002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the check or the download ends as error 30002.
                    requestCallBack.onError(30002);
                }
            }
        }
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public FtConst.MimeType getMimeType() {
        return null;
    }
}
