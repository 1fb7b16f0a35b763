/* Stand-in for the RongCloud IM SDK (io.rong.imlib.filetransfer.FtConst): file-transfer constants. */
package io.rong.imlib.filetransfer;

public class FtConst {

    /** Kind of media a request carries. */
    public enum MimeType {
        FILE_IMAGE, FILE_TEXT
    }
}
