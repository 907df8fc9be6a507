package javax.wireless.messaging;

import java.io.IOException;

/** Part of the SMS service stand-in (see org.microemu.cldc.sms.Connection): an sms:// connection. */
public interface MessageConnection extends javax.microedition.io.Connection {
    /**
     * Unlike JSR 120, this has no receive or listener methods.
     */
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
