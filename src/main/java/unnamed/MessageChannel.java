/*
 * Runs a background worker that sends queued outgoing texts and handles incoming notifications for
 * a transport supplied by a subclass. start stores the listeners and port, then calls open, and
 * spawns the worker only if open succeeds. enqueue and the subclass notification hook add work and
 * wake the worker, which sends all queued messages before handling pending receives.
 */
package unnamed;

import com.main.MainMidlet;

import java.util.Vector;

public abstract class MessageChannel implements Runnable {
  public MainMidlet listener;
  public MainMidlet outgoingListener;
  public String port = null;


  public final Vector pendingMessages = new Vector();
  public volatile boolean stopped = false;
  public volatile int pendingNotifications = 0;

  public final void start(MainMidlet listener, MainMidlet outgoingListener, String port) {
    this.listener = listener;
    this.outgoingListener = outgoingListener;   
    this.port = port;    
    
    if (open()) {

      new Thread(this).start();

    }
  }



  public void run() {
    while (! stopped) {
      boolean queueEmpty1, queueEmpty2;

      // The emptiness check and the wait hold the same lock as enqueue's notify, so work added
      // after the check still wakes the thread.
      synchronized (this) {
       queueEmpty1 = (pendingMessages.size() == 0);
       queueEmpty2 = (pendingNotifications == 0);
        
        if (queueEmpty1 && queueEmpty2) {
          try { wait(); } catch (InterruptedException e) {}
        }
      
      }

      if (stopped) return;
      
      // Each message is removed only after sendMessage returns, so it stays at the head of the
      // queue while it is being sent.
      while (pendingMessages.size() > 0) {
        sendMessage((OutgoingMessage)pendingMessages.firstElement());
        pendingMessages.removeElementAt(0);
      }
      
      while (pendingNotifications > 0) {
        receiveMessage();
        synchronized (this) {
          pendingNotifications--;
        }
      }
    }
  }



  public abstract boolean open();

  public abstract void sendMessage(OutgoingMessage message);

  public abstract void receiveMessage();


  public final void enqueue(String[] numbers, String text) 
  {
      // An empty array throws here before anything is queued, and null entries are skipped below.
      Log.log("'" + text + "'  to number: " + numbers[0]);
      
      for (int i = 0; i < numbers.length; i++) {
    	  if( numbers[i] != null ) {
    		  OutgoingMessage om = new OutgoingMessage(numbers[i], text);
    		  pendingMessages.addElement(om);
    	  }
      }
      
      synchronized (this) {
        this.notify();
      }
  }

}
