package unnamed;

public final class ParseException
  extends Exception
{
  public Throwable cause;

  public ParseException(String description, XmlReader xmlReader, Throwable innerException)
  {
    super(new StringBuffer().append((description == null ? "" : new StringBuffer().append(description).append(" ").toString())).append((xmlReader == null ? "" : new StringBuffer().append("(position:").append(xmlReader.getPosition()).append(") ").toString())).append((innerException == null ? "" : new StringBuffer().append("caused by: ").append(innerException).toString())).toString());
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
