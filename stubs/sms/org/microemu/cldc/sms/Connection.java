package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * STAND-IN for the phone's SMS (billing) service, which cannot be had here. MicroEmulator opens
 * "sms://" connections through this class. It sends nothing: every send answers "not sent", so
 * nothing is paid for. Only a test's own call to setDelivering(true) makes sends succeed.
 */
public final class Connection implements ClosedConnection, MessageConnection {
    private static boolean delivering = false;

    /** For tests only. */
    public static void setDelivering(boolean on) {
        delivering = on;
    }

    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    /**
     * The type is ignored; JSR 120 throws IllegalArgumentException for an unknown type.
     */
    public Message newMessage(String type) {
        return new TextMessage() {
            private String text;

            public void setPayloadText(String t) {
                text = t;
            }
        };
    }

    public void send(Message message) throws IOException {
        if (!delivering) {
            throw new IOException("not sent");
        }
    }

    public void close() {
    }
}
