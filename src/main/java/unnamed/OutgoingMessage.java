/*
 * Holds a number and message text in final fields; the constructor logs the number.
 */
package unnamed;

public final class OutgoingMessage {
    public final String number;

    public final String text;

    public OutgoingMessage(final String number, final String text) {
        this.number = number;
        Log.log(number);
        this.text = text;
    }
}
