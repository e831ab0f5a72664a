/*
 * Sends and receives SMS text messages over a Wireless Messaging API connection on the port given
 * to start. open creates a server connection and registers this object as its listener. The
 * platform then calls notifyIncomingMessage, which counts a notification and wakes the worker
 * thread; the worker calls receiveMessage once for each count. sendMessage and receiveMessage
 * report their outcomes through the two MainMidlet listeners instead of throwing.
 */
package unnamed;

import com.main.MainMidlet;

import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsChannel extends MessageChannel implements MessageListener {
  private MessageConnection connection;

    public final void sendMessage(OutgoingMessage outgoing) {
    try { 
      TextMessage tm = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
      String number = outgoing.number;
      
      if (number.indexOf(':') == -1) {
        number = number + ":" + port;
      }
      
      tm.setAddress("sms://" + number);
      String text;
      
       if(MainMidlet.isUTF){
				text = new String(outgoing.text);
			}
       else{
      	 // Outside UTF mode the text is round-tripped through ISO-8859-1, so characters outside
      	 // that set do not survive.
      	 byte[] input= outgoing.text.getBytes("ISO-8859-1");

  	     text = new String(input,"ISO-8859-1");
      }
      
      tm.setPayloadText(text);  

      Log.log(tm.getAddress()+"___"+tm.getPayloadText());
	  connection.send(tm);
      
      outgoingListener.handleOutgoingOk(outgoing);

    } catch (SecurityException se) {
      // Security and interrupted failures are reported as cancellations, and any other exception
      // is reported as an error.
      outgoingListener.handleOutgoingCancel(outgoing, "Security");
    } catch (InterruptedIOException iioe) {
      outgoingListener.handleOutgoingCancel(outgoing, "Interrupted");
    } catch (Exception e) {
      outgoingListener.handleOutgoingError(outgoing, "Outgoing Error:" + e);
    }

  }

  public final void receiveMessage() {
    try {
      Message message = connection.receive();

      if (message instanceof TextMessage) {
        TextMessage tm = (TextMessage) message;

        String text = tm.getPayloadText();
        String address = tm.getAddress();

        String number = null;
        int start = 0;

        if (address.startsWith("sms://")) {
          start = "sms://".length();
        }

        int end = address.lastIndexOf(':');
        
        if (end > start) {
          number = address.substring(start, end);
        } else {
          number = address.substring(start);
        }

        listener.handleIncomingMessage(number, text);

      } else {
        listener.handleIncomingError("Incoming Error: Non-text message received");
      }
      
    } catch (Exception ex) {
      listener.handleIncomingError("Incoming Error: '" + ex.getMessage() + "'");
    }
  }

  public final synchronized void notifyIncomingMessage(MessageConnection connection) {

    // This runs on the platform's listener thread, so the blocking receive is left to the worker.
    pendingNotifications++;

    synchronized (this) {
      this.notify();
    }
  }

  public final boolean open() {
    try {
      connection = (MessageConnection) Connector.open("sms://:" + port);
      connection.setMessageListener(this);

    } catch (Exception ex) {
      // A null connection makes open return false, so start launches no worker.
      connection = null;
    }

    return (connection != null);
  }


}
