package unnamed;

public final class IntStringPair {
   public int   intResult;
   public String message;

   public IntStringPair() {
   }
}
