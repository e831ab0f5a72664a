/*
 * Stand-in for the phone's SMS messaging (JSR-120 "sms://" connections, which
 * MicroEmulator lacks) and for the carrier's premium-SMS billing. Every sent
 * message is recorded in SENT and printed; the carrier then answers unpaid:
 * send throws SecurityException("unpaid") unless a test sets paid = true.
 * No incoming messages exist. See README, "Stand-ins".
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/** MicroEmulator's Connector loads org.microemu.cldc.sms.Connection for "sms://...". */
public class Connection implements MessageConnection, ConnectionImplementation {
    private static final String PREFIX = "sms://";

    /** Every message sent, as String[]{number, text}; number has no "sms://" and no ":port". */
    public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<String[]>());

    /** Carrier's billing answer. Nothing in stubs/ sets this; only test code may. */
    public static boolean paid = false;

    private String defaultAddress; // client mode ("sms://number:port") only
    private MessageListener listener;
    private boolean closed;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (name == null || !name.startsWith(PREFIX)) {
            throw new IllegalArgumentException("not an sms URL: " + name);
        }
        String rest = name.substring(PREFIX.length());
        defaultAddress = rest.startsWith(":") ? null : name;
        return this;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        Text message = new Text();
        message.setAddress(defaultAddress);
        return message;
    }

    public void send(Message message) throws IOException {
        synchronized (this) {
            if (closed) throw new IOException("connection closed");
        }
        if (!(message instanceof TextMessage)) {
            throw new IllegalArgumentException("only text messages are supported");
        }
        String address = message.getAddress();
        if (address == null || !address.startsWith(PREFIX)) {
            throw new IllegalArgumentException("bad address: " + address);
        }
        String number = address.substring(PREFIX.length());
        int colon = number.lastIndexOf(':');
        if (colon >= 0) number = number.substring(0, colon);
        String text = ((TextMessage) message).getPayloadText();

        SENT.add(new String[] {number, text});
        System.out.println("[sms stand-in] to " + number + ": " + text);
        if (!paid) {
            throw new SecurityException("unpaid");
        }
    }

    /** No incoming messages exist: blocks until the connection is closed. */
    public synchronized Message receive() throws IOException {
        while (!closed) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("receive interrupted");
            }
        }
        throw new IOException("connection closed");
    }

    public synchronized void setMessageListener(MessageListener listener) throws IOException {
        if (closed) throw new IOException("connection closed");
        this.listener = listener;
    }

    public synchronized void close() throws IOException {
        closed = true;
        listener = null;
        notifyAll();
    }

    /** The TextMessage that newMessage returns. */
    static final class Text implements TextMessage {
        private String address;
        private String payload;

        public String getAddress() { return address; }

        public void setAddress(String address) { this.address = address; }

        public String getPayloadText() { return payload; }

        public void setPayloadText(String text) { this.payload = text; }
    }
}
