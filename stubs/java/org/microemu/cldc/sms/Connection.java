/*
 * Stand-in for the phone's SMS radio, which is not rebuilt here. MicroEmulator opens it for
 * "sms://" addresses; send prints the destination and the text instead of sending them. It goes
 * on the emulator's class path, never in the MIDlet jar.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private String destination;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        destination = name.substring(name.indexOf("//") + 2);
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) {
        System.out.println("SMS to " + destination + ": " + ((Text) message).text);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
