package unnamed;

import java.util.Vector;

public final class ParamField {
    public String paramId;
    public String paramName;
    public String dataType;
    public Vector valueList = new Vector();

    public final void setAttribute(String var1, String var2) {
        if (var1.equalsIgnoreCase("id")) {
            this.paramId = var2;
        } else if (var1.equalsIgnoreCase("name")) {
            this.paramName = var2;
        } else if (var1.equalsIgnoreCase("dataType")) {
            this.dataType = var2;
        } else if (var1.equalsIgnoreCase("valuelist")) {
            String var3 = var2;

            for(; var3.indexOf(";") >= 0; var3 = var3.substring(var3.indexOf(";") + 1)) {
                if (var3.indexOf(";") > 0) {
                    this.valueList.addElement(var3.substring(0, var3.indexOf(";")));
                }
            }

            if (var3 != null && !var3.equals("")) {
                this.valueList.addElement(var3);
            }
        }

    }

    public ParamField() {
    }
}
