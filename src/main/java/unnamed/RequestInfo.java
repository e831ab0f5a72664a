/*
 * Plain holder for a title, URL, image URL and description; the fields stay null until a caller
 * sets them.
 */
package unnamed;

public final class RequestInfo {
    //##########################################################################
    // Instance state.

    public String title;

    public String url;

    public String imageUrl;

    public String description;

    //##########################################################################
    // Instance initializer.

    public RequestInfo() {
    }
}
