/*
 * Record of text fields with defaults, so only icon, link and gameUrl start null; amount starts at
 * "0" and both page fields at "1".
 */
package unnamed;

public final class RecordData {
    public String code = "";
    public String title = "";
    public String amount = "0";
    public String description = "";
    public String icon;
    public String link;
    public String type = "";
    public String gameUrl;
    public String pageIndex = "1";
    public String pageSum = "1";
    public String content = "";

    public RecordData() {
    }
}
