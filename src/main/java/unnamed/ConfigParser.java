/*
 * Reads an XML service configuration, from a bundled resource or from a byte stream, into a tree
 * with KXmlParser and XmlBuilder, then walks that tree once. Settings under a "general" node and
 * the "time" node are written into StartupLoader's static fields. "service" and "menu" nodes
 * become MenuItem entries in the services vector. Attributes, "brief" content and "param" children
 * that come later in document order attach to the most recently added MenuItem, so the XML's order
 * decides which item they belong to. Parse failures are caught and either logged or dropped, and
 * whatever was read up to that point is kept.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;

public final class ConfigParser {
    /**
     * Classpath path of the bundled configuration that the no-argument constructor reads.
     */
    public String resourcePath = AppInfo.serviceFile;
    /**
     * MenuItem entries, in document order.
     */
    public Vector services = new Vector();
    /**
     * Counts every non-root, non-param node visited outside the general and time branches, not
     * only service and menu nodes; it starts at -1, so the first such node makes it 0.
     */
    public int elementIndex = -1;

    /**
     * Loading runs inside the constructor, so services and StartupLoader's fields are filled as
     * soon as the object exists; a failure leaves them partly filled.
     */
    public ConfigParser() {
        try {
            this.loadConfig();
        } catch (IOException e) {
        }
    }

    public ConfigParser(ByteArrayInputStream stream) {
        try {
            this.parseConfig(stream);
        } catch (IOException e) {
        }
    }

    private void loadConfig() throws IOException {
        try {
            try {
                InputStream stream = this.getClass().getResourceAsStream(this.resourcePath);
                // The stream is decoded as ISO-8859-1, so each byte becomes exactly one character.
                InputStreamReader reader = new InputStreamReader(stream, "ISO-8859-1");
                KXmlParser parser = new KXmlParser();
                parser.setInput(reader);
                XmlBuilder builder = new XmlBuilder();
                KeyValueStore root = builder.build(parser, true);
                // The walk starts at depth 0, which marks the root so it is never treated as a
                // menu element.
                this.processNode(root, 0);
                reader.close();
                Log.log("-------------");
            } catch (IOException ignored) {

            } catch (Exception e) {
                Log.log(e);
            }
        } catch (Throwable ignored) {
        }
    }

    private void parseConfig(ByteArrayInputStream stream) throws IOException {
        try {
            try {
                InputStreamReader reader = new InputStreamReader(stream, "ISO-8859-1");
                KXmlParser parser = new KXmlParser();
                parser.setInput(reader);
                XmlBuilder builder = new XmlBuilder();
                KeyValueStore root = builder.build(parser, true);
                this.processNode(root, 0);
            } catch (IOException ignored) {

            } catch (Exception e) {
                Log.log(e);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Handles one node and then recurses into its children at depth+1, except for general and time
     * nodes, whose children are read directly. Each call catches its own exceptions, so a bad node
     * is logged and the parent's loop still handles its siblings.
     */
    private void processNode(KeyValueStore node, int depth) {
        try {
            if (node.name != null && node.name.equalsIgnoreCase("general")) {
                for(int i = 0; i < node.items.size(); ++i) {
                    KeyValueStore setting;
                    if ((setting = (KeyValueStore)node.items.elementAt(i)).name != null) {
                        if (setting.name.equalsIgnoreCase("freesmslength")) {
                            // A non-numeric value throws NumberFormatException, which ends the
                            // rest of the general node and leaves later settings unread.
                            StartupLoader.maxTextLength = Integer.parseInt(setting.get("value"));
                        } else if (setting.name.equalsIgnoreCase("freesmsday")) {
                            StartupLoader.freeSmsPerDay = Integer.parseInt(setting.get("value"));
                        } else if (setting.name.equalsIgnoreCase("registerurl")) {
                            StartupLoader.registerUrl = setting.get("value");
                        } else if (setting.name.equalsIgnoreCase("freesmsurl")) {
                            StartupLoader.sendMessageUrl = setting.get("value");
                        } else if (setting.name.equalsIgnoreCase("checkversionurl")) {
                            StartupLoader.checkVersionUrl = setting.get("value");
                        } else if (setting.name.equalsIgnoreCase("getconfigurl")) {
                            StartupLoader.configUrl = setting.get("value");
                        } else if (setting.name.equalsIgnoreCase("gprs")) {
                            // These entries carry their pair in two attributes, sms and target,
                            // rather than in value.
                            StartupLoader.gprsSms = setting.get("sms");
                            StartupLoader.gprsTarget = setting.get("target");
                        } else if (setting.name.equalsIgnoreCase("getactivecode")) {
                            StartupLoader.registerLabel = setting.get("sms");
                            StartupLoader.shortCode = setting.get("target");
                        } else if (setting.name.equalsIgnoreCase("changenumber")) {
                            StartupLoader.changeNumberSms = setting.get("sms");
                            StartupLoader.changeNumberTarget = setting.get("target");
                        }
                    }
                }
            } else if (node.name != null && node.name.equalsIgnoreCase("time")) {
                // Only the first child's text is taken, so the time node must hold its value as
                // text directly inside it.
                StartupLoader.releaseDate = ((KeyValueStore)node.items.elementAt(0)).text;
            } else {
                ParamField param = null;
                // A new MenuItem is opened only for nodes named exactly "service" or "menu",
                // matched case-sensitively unlike the other names. Other nested nodes still write
                // their attributes into the last item.
                if (depth != 0 && !node.name.equalsIgnoreCase("param")) {
                    if (node.name.equals("service") || node.name.equals("menu")) {
                        this.services.addElement(new MenuItem());
                        ((MenuItem)this.services.lastElement()).setType(node.name);
                    }

                    ++this.elementIndex;
                } else if (node.name.equalsIgnoreCase("param")) {
                    // A param node gets its own ParamField, so its attributes never overwrite the
                    // enclosing item's fields.
                    param = new ParamField();
                }

                String[] keys = node.keys();

                for(int k = 0; k < keys.length; ++k) {
                    if (depth != 0 && !node.name.equalsIgnoreCase("param")) {
                        // Attribute names are matched ignoring case, and unknown names are
                        // skipped.
                        if (keys[k].equalsIgnoreCase("id")) {
                            ((MenuItem)this.services.lastElement()).id = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("name")) {
                            ((MenuItem)this.services.lastElement()).text = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("icon")) {
                            ((MenuItem)this.services.lastElement()).icon = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("sms")) {
                            ((MenuItem)this.services.lastElement()).sms = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("target")) {
                            ((MenuItem)this.services.lastElement()).target = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("parentid")) {
                            this.services.lastElement();
                            node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("search")) {
                            ((MenuItem)this.services.lastElement()).setSearch(node.get(keys[k]));
                        } else if (keys[k].equalsIgnoreCase("irc")) {
                            ((MenuItem)this.services.lastElement()).irc = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("ir")) {
                            ((MenuItem)this.services.lastElement()).ir = node.get(keys[k]);
                        } else if (keys[k].equalsIgnoreCase("url")) {
                            ((MenuItem)this.services.lastElement()).url = node.get(keys[k]);
                        }
                    } else if (node.name.equalsIgnoreCase("param") && param != null) {
                        param.setAttribute(keys[k], node.get(keys[k]));
                    }
                }

                // brief content is stored as markup rebuilt from its children, so inline tags are
                // kept as text.
                if (node.name.equalsIgnoreCase("brief")) {
                    ((MenuItem)this.services.lastElement()).brief = this.serializeChildren(node);
                }

                // The param is added only after all its attributes are set. If no MenuItem exists
                // yet, lastElement throws and the exception is logged.
                if (node.name.equalsIgnoreCase("param")) {
                    ((MenuItem)this.services.lastElement()).params.addElement(param);
                }

                for(int i = 0; i < node.items.size(); ++i) {
                    this.processNode((KeyValueStore)node.items.elementAt(i), depth + 1);
                }

            }
        } catch (Exception ex) {
            Log.log(ex.toString());
        }
    }

    /**
     * Rebuilds the markup of a node's children as a string. A child with nothing inside becomes a
     * self-closing tag, or its text if it is a text node; otherwise it is wrapped in open and
     * close tags around its own serialized content. For the children "Hi" and <b x="1"> holding
     * "y", the result is Hi<b x="1">y</b>.
     */
    private String serializeChildren(KeyValueStore node) {
        String result = "";
        for (int i = 0; i < node.items.size(); ++i) {
            String inner;
            KeyValueStore child = (KeyValueStore) node.items.elementAt(i);
            if ((inner = this.serializeChildren(child)).equals("")) {
                if (child.name != null) {
                    result =
                            result + "<"
                                    + child.name
                                    + buildAttributes(child.keys(), child)
                                    + " />";
                } else {
                    result = result + child.text;
                }
            } else {
                // open already contains the result so far, so assigning it back to result keeps
                // the earlier siblings.
                String open =
                        result + "<"
                                + child.name
                                + buildAttributes(child.keys(), child)
                                + ">";
                result = open + inner + "</" + child.name + ">";
            }
        }

        return result;
    }

    /**
     * Builds space-separated name="value" pairs in the order keys returns them; with no keys the
     * result is empty.
     */
    private static String buildAttributes(String[] keys, KeyValueStore node) {
        String attrs = "";
        for (int j = 0; j < keys.length; ++j) {
            attrs += " " + keys[j] + "=\"" + node.get(keys[j]) + "\"";
        }
        return attrs;
    }
}
