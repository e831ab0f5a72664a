/*
 * Exception whose message joins an optional description, the parser's position and the inner
 * exception; printStackTrace prints that message and then the inner stack trace when a cause is
 * set.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ParseException
  extends Exception
{
  public Throwable cause;

  public ParseException(String description, XmlPullParser parser, Throwable innerException)
  {
    super((description == null ? "" : description + " ") + (parser == null ? "" : "(position:" + parser.getPositionDescription() + ") ") + (innerException == null ? "" : "caused by: " + innerException));
    cause = innerException;
  }

  public final void printStackTrace() {
    if (cause == null) {
      super.printStackTrace();
      return;
    }
    synchronized (System.err) {
      System.err.println(super.getMessage() + "; nested exception is:");
      cause.printStackTrace();
    }
  }
}
