/*
 * Runs RongRequest directly, as the chat SDK would, to upload a chat file to the fake server and
 * download it again. The callback records the last answer in result[0] and the last progress in
 * result[1]. send clears result[0], runs sendRequest and reads result[0] right after, so each
 * request has finished when send returns. The server ties an upload to its message's group. A
 * download through another group's message ends in error 30002, and an upload of a missing file
 * ends in error 30001.
 */
package com.ralvevik.cmp.utiles.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.ralvevik.rongyun.ChatTestEnv;
import com.ralvevik.rongyun.RongyunManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.filetransfer.Configuration;
import io.rong.imlib.filetransfer.RequestCallBack;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RongRequest (with RongOkHttpUtile.uploadFile): a chat file uploaded to the server and downloaded again, as the SDK runs it. */
@RunWith(RobolectricTestRunner.class)
public class RongRequestTest {
    /**
     * result[0] holds the completion text, "error <code>" or "canceled". result[1] keeps the last
     * progress value and is never reset between requests.
     */
    private final String[] result = new String[2];
    private final RequestCallBack callBack = new RequestCallBack() {
        public void onProgress(int progress) {
            result[1] = String.valueOf(progress);
        }

        public void onComplete(String answer) {
            result[0] = answer;
        }

        public void onError(int code) {
            result[0] = "error " + code;
        }

        public void onCanceled(Object tag) {
            result[0] = "canceled";
        }
    };

    /** Runs a request with the fields the SDK sets. */
    private String send(Message message, final String how, final String remote, final String local) {
        result[0] = null;
        // An anonymous subclass whose instance initializer sets the method, url and fileName
        // fields before sendRequest runs.
        new RongRequest(message.getMessageId(), new Configuration(), callBack) {
            {
                method = how;
                url = remote;
                fileName = local;
            }
        }.sendRequest();
        return result[0];
    }

    private static Message sent(String groupId, File file) {
        // The file message is sent through the client before any request uses it, and its group is
        // what the server checks downloads against.
        Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, FileMessage.obtain(Uri.fromFile(file)));
        RongIMClient.getInstance().send(message, null, null);
        return message;
    }

    @Test
    public void uploadThenDownloadOnlyInTheFilesGroup() throws Exception {
        ChatTestEnv env = ChatTestEnv.loggedIn();
        RongyunManager.getInstance().initRong(RuntimeEnvironment.getApplication(), env.rongConfig());
        ChatTestEnv.waitFor(() -> env.aliceId.equals(RongIMClient.getInstance().getCurrentUserId()));
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "meeting notes".getBytes("UTF-8"));

        Message message = sent("g1", file);
        // For a POST the url is null and the answer is the new attachment's id. That id is checked
        // on the server, and progress ends at 100.
        String id = send(message, "POST", null, file.getName());
        assertTrue(id, env.server.hasAttachment(id));
        assertEquals("100", result[1]);

        // the SDK keeps the upload's answer as the file's address
        ((FileMessage) message.getContent()).setMediaUrl(Uri.parse(id));
        File copy = new File(app.getCacheDir(), "copy.txt");
        // For a GET the answer is the local path the file was written to, here copy.txt.
        assertEquals(copy.getPath(), send(message, "GET", id, copy.getPath()));
        assertEquals("meeting notes", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        // the same file from another group's message: the server's check refuses it
        Message other = sent("g2", file);
        ((FileMessage) other.getContent()).setMediaUrl(Uri.parse(id));
        assertEquals("error 30002", send(other, "GET", id, new File(app.getCacheDir(), "other.txt").getPath()));

        // a message whose file is gone uploads nothing
        assertEquals("error 30001", send(sent("g1", new File(app.getCacheDir(), "gone.txt")), "POST", null, "gone.txt"));
        env.server.stop();
    }
}
