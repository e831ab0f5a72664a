package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ParseException
  extends Exception
{
  public Throwable cause;

  public ParseException(String description, XmlPullParser parser, Throwable innerException)
  {
    super(new StringBuffer().append((description == null ? "" : new StringBuffer().append(description).append(" ").toString())).append((parser == null ? "" : new StringBuffer().append("(position:").append(parser.getPositionDescription()).append(") ").toString())).append((innerException == null ? "" : new StringBuffer().append("caused by: ").append(innerException).toString())).toString());
    cause = innerException;
  }

  public final void printStackTrace() {
    if (cause == null) {
      super.printStackTrace();
      return;
    }
    synchronized (System.err) {
      System.err.println(new StringBuffer().append(super.getMessage()).append("; nested exception is:").toString());
      cause.printStackTrace();
    }
  }
}
