/*
 * Static settings: an access code, a service file resource path, layout numbers, and the screen
 * width read once at class initialisation.
 */
package unnamed;

public final class AppInfo {
    public static String accessCode = "6535";

    public static String serviceFile = "/Service_vn.xml";

    public static int   offsetX      = 94;

    public static int   offsetY      = 72;

    public static int   spacing      = 68;

    public static int   fieldWidth   = 120;

    public static int   screenWidth  = Graphics2.getWidth();
}
