/*
 * Holds one parameter's id, name, data type and allowed values, filled one named attribute at a
 * time; unknown names are ignored.
 */
package unnamed;

import java.util.Vector;

public final class ParamField {
    public String paramId;
    public String paramName;
    public String dataType;
    public Vector valueList = new Vector();

    public final void setAttribute(String name, String value) {
        if (name.equalsIgnoreCase("id")) {
            this.paramId = value;
        } else if (name.equalsIgnoreCase("name")) {
            this.paramName = value;
        } else if (name.equalsIgnoreCase("dataType")) {
            this.dataType = value;
        } else if (name.equalsIgnoreCase("valuelist")) {
            String rest = value;

            // Splits on semicolons and skips empty pieces: "a;b;;c" gives a, b and c, with the
            // last piece taken after the loop.
            for(; rest.indexOf(";") >= 0; rest = rest.substring(rest.indexOf(";") + 1)) {
                if (rest.indexOf(";") > 0) {
                    this.valueList.addElement(rest.substring(0, rest.indexOf(";")));
                }
            }

            if (rest != null && !rest.equals("")) {
                this.valueList.addElement(rest);
            }
        }

    }

    public ParamField() {
    }
}
