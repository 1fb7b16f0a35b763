/* Stand-in for the RongCloud IM SDK (io.rong.imlib.filetransfer.Configuration): settings of a
 * media file request; the app's requests read none. */
package io.rong.imlib.filetransfer;

public class Configuration {
}
