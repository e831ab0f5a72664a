/*
 * Stand-in for the phone's messaging API (JSR-120, javax.wireless.messaging):
 * only the members this app calls. See README, "Stand-ins".
 */
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection connection);
}
