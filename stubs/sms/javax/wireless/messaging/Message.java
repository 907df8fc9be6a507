package javax.wireless.messaging;

/** Part of the SMS service stand-in (see org.microemu.cldc.sms.Connection): a message. */
public interface Message {
}
