package javax.wireless.messaging;

/** Part of the SMS service stand-in (see org.microemu.cldc.sms.Connection): a text message. */
public interface TextMessage extends Message {
    /**
     * Unlike JSR 120, this has no getPayloadText.
     */
    void setPayloadText(String text);
}
