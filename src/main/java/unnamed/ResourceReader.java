/*
 * Reads big-endian shorts from a named classpath resource; any failure, including end of data,
 * yields 0.
 */
package unnamed;

import java.io.DataInputStream;

public final class ResourceReader
{
  private DataInputStream input;

  public ResourceReader(String name)
  {
    this.input = new DataInputStream(getClass().getResourceAsStream(name));
  }

  public final short readShort() {
    try {
      return this.input.readShort();
    } catch (Throwable e) {
      return 0;
    }
  }
}
