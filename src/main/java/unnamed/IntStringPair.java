/*
 * Plain holder pairing a numeric code with a message string.
 */
package unnamed;

public final class IntStringPair {
   public int   code;
   public String message;

   public IntStringPair() {
   }
}
