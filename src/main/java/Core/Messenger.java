/*
 * Sends one SMS per call on a new thread, so the game loop does not wait on the connection, then
 * posts onSent or onFailed to Display's queue so the chosen listener runs on the game thread
 * during a frame.
 */
package Core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message over JSR-120 on a background thread, then runs onSent or onFailed on the
 * game thread.
 */
public final class Messenger {
    public static void send(final String text, final String address, final TimeListener onSent, final TimeListener onFailed) {
        new Thread() {
            public void run() {
                boolean sent = false;
                try {
                    MessageConnection c = (MessageConnection) Connector.open("sms://" + address);
                    try {
                        TextMessage m = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
                        m.setPayloadText(text);
                        c.send(m);
                        sent = true;
                    } finally {
                        // Closed even when newMessage or send throws.
                        c.close();
                    }
                } catch (Throwable e) {
                }
                // Any exception or error, including from opening the connection, leaves sent false
                // and picks onFailed.
                TimeListener l = sent ? onSent : onFailed;
                if (l != null) {
                    Display.app.post(l);
                }
            }
        }.start();
    }
}
