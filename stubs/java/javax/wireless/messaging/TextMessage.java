/*
 * Stand-in for the Wireless Messaging API (JSR 120), which Maven Central does not serve: only the
 * members that the MIDlet calls. It goes on the emulator's class path, never in the MIDlet jar.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String data);
}
