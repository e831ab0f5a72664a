/*
 * Writes log messages to standard output; longs and exception messages become strings first.
 */
package unnamed;

public final class Log {
    public static void log(final long logMsg) {
        log(String.valueOf(logMsg));
    }

    public static void log(final String logMsg) {
        System.out.println(logMsg);
    }

    public static void log(final Exception ex) {
        log(ex.getMessage());
    }
}
