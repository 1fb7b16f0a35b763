/* Stand-in for the RongCloud IM SDK (io.rong.imlib.filetransfer.Request): one media file upload
 * ("POST") or download ("GET"). A subclass does the transfer in sendRequest and reports through
 * requestCallBack. */
package io.rong.imlib.filetransfer;

public abstract class Request {
    protected final Configuration config;
    protected final RequestCallBack requestCallBack;
    /** "POST" (upload) or "GET" (download). */
    protected String method;
    /** The file's remote id or address. */
    protected String url;
    /** The local file. */
    protected String fileName;
    /** Given back in onCanceled. */
    protected Object tag;
    /** Set once the request was cancelled. */
    protected boolean terminated;

    public Request(Configuration config, RequestCallBack callBack) {
        this.config = config;
        this.requestCallBack = callBack;
    }

    public abstract String getFormData();

    public abstract String getBoundary();

    public abstract long getContentLength();

    public abstract String getUploadedUrl(String url);

    public abstract void sendRequest();

    public abstract String getContentType();

    public abstract FtConst.MimeType getMimeType();
}
