package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;

public final class ConfigParser {
    public String resourcePath = AppInfo.serviceFile;
    public Vector services = new Vector();
    public int elementIndex = -1;

    public ConfigParser() {
        try {
            this.loadConfig();
        } catch (IOException var2) {
        }
    }

    public ConfigParser(ByteArrayInputStream var1) {
        try {
            this.parseConfig(var1);
        } catch (IOException var3) {
        }
    }

    private void loadConfig() throws IOException {
        try {
            try {
                InputStream var1 = this.getClass().getResourceAsStream(this.resourcePath);
                InputStreamReader var2 = new InputStreamReader(var1, "ISO-8859-1");
                KXmlParser var7 = new KXmlParser();
                var7.setInput(var2);
                XmlBuilder var6 = new XmlBuilder();
                KeyValueStore var3 = var6.build(var7, true);
                this.processNode(var3, 0);
                var2.close();
                Log.log("-------------");
            } catch (IOException ignored) {

            } catch (Exception var5) {
                Log.log(var5);
            }
        } catch (Throwable ignored) {
        }
    }

    private void parseConfig(ByteArrayInputStream var1) throws IOException {
        try {
            try {
                InputStreamReader var2 = new InputStreamReader(var1, "ISO-8859-1");
                KXmlParser var6 = new KXmlParser();
                var6.setInput(var2);
                XmlBuilder var5 = new XmlBuilder();
                KeyValueStore var3 = var5.build(var6, true);
                this.processNode(var3, 0);
            } catch (IOException ignored) {

            } catch (Exception var4) {
                Log.log(var4);
            }
        } catch (Throwable ignored) {
        }

    }

    private void processNode(KeyValueStore var1, int var2) {
        try {
            if (var1.name != null && var1.name.equalsIgnoreCase("general")) {
                for(int var51 = 0; var51 < var1.items.size(); ++var51) {
                    KeyValueStore var64;
                    if ((var64 = (KeyValueStore)var1.items.elementAt(var51)).name != null) {
                        if (var64.name.equalsIgnoreCase("freesmslength")) {
                            StartupLoader.maxTextLength = Integer.parseInt(var64.get("value"));
                        } else if (var64.name.equalsIgnoreCase("freesmsday")) {
                            StartupLoader.pageSize = Integer.parseInt(var64.get("value"));
                        } else if (var64.name.equalsIgnoreCase("registerurl")) {
                            StartupLoader.registerUrl = var64.get("value");
                        } else if (var64.name.equalsIgnoreCase("freesmsurl")) {
                            StartupLoader.sendMessageUrl = var64.get("value");
                        } else if (var64.name.equalsIgnoreCase("checkversionurl")) {
                            StartupLoader.checkVersionUrl = var64.get("value");
                        } else if (var64.name.equalsIgnoreCase("getconfigurl")) {
                            StartupLoader.configUrl = var64.get("value");
                        } else if (var64.name.equalsIgnoreCase("gprs")) {
                            StartupLoader.secondaryValue = var64.get("sms");
                            StartupLoader.tertiaryValue = var64.get("target");
                        } else if (var64.name.equalsIgnoreCase("getactivecode")) {
                            StartupLoader.registerLabel = var64.get("sms");
                            StartupLoader.shortCode = var64.get("target");
                        } else if (var64.name.equalsIgnoreCase("changenumber")) {
                            StartupLoader.extraText1 = var64.get("sms");
                            StartupLoader.extraText2 = var64.get("target");
                        }
                    }
                }
            } else if (var1.name != null && var1.name.equalsIgnoreCase("time")) {
                StartupLoader.releaseDate = ((KeyValueStore)var1.items.elementAt(0)).title;
            } else {
                ParamField var3 = null;
                if (var2 != 0 && !var1.name.equalsIgnoreCase("param")) {
                    if (var1.name.equals("service") || var1.name.equals("menu")) {
                        this.services.addElement(new MenuItem());
                        ((MenuItem)this.services.lastElement()).setType(var1.name);
                    }

                    ++this.elementIndex;
                } else if (var1.name.equalsIgnoreCase("param")) {
                    var3 = new ParamField();
                }

                String[] var4 = var1.keys();

                for(int var5 = 0; var5 < var4.length; ++var5) {
                    if (var2 != 0 && !var1.name.equalsIgnoreCase("param")) {
                        if (var4[var5].equalsIgnoreCase("id")) {
                            ((MenuItem)this.services.lastElement()).id = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("name")) {
                            ((MenuItem)this.services.lastElement()).text = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("icon")) {
                            ((MenuItem)this.services.lastElement()).icon = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("sms")) {
                            ((MenuItem)this.services.lastElement()).sms = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("target")) {
                            ((MenuItem)this.services.lastElement()).target = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("parentid")) {
                            this.services.lastElement();
                            var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("search")) {
                            ((MenuItem)this.services.lastElement()).setSearch(var1.get(var4[var5]));
                        } else if (var4[var5].equalsIgnoreCase("irc")) {
                            ((MenuItem)this.services.lastElement()).irc = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("ir")) {
                            ((MenuItem)this.services.lastElement()).ir = var1.get(var4[var5]);
                        } else if (var4[var5].equalsIgnoreCase("url")) {
                            ((MenuItem)this.services.lastElement()).url = var1.get(var4[var5]);
                        }
                    } else if (var1.name.equalsIgnoreCase("param") && var3 != null) {
                        var3.setAttribute(var4[var5], var1.get(var4[var5]));
                    }
                }

                if (var1.name.equalsIgnoreCase("brief")) {
                    ((MenuItem)this.services.lastElement()).brief = this.serializeChildren(var1);
                }

                if (var1.name.equalsIgnoreCase("param")) {
                    ((MenuItem)this.services.lastElement()).params.addElement(var3);
                }

                for(int var6 = 0; var6 < var1.items.size(); ++var6) {
                    this.processNode((KeyValueStore)var1.items.elementAt(var6), var2 + 1);
                }

            }
        } catch (Exception ex) {
            Log.log(ex.toString());
        }
    }

    private String serializeChildren(KeyValueStore var1) {
        String var2 = "";
        for (int var3 = 0; var3 < var1.items.size(); ++var3) {
            String var5;
            KeyValueStore var4 = (KeyValueStore) var1.items.elementAt(var3);
            if ((var5 = this.serializeChildren(var4)).equals("")) {
                if (var4.name != null) {
                    var2 =
                            var2 + "<"
                                    + var4.name
                                    + buildAttributes(var4.keys(), var4)
                                    + " />";
                } else {
                    var2 = var2 + var4.title;
                }
            } else {
                String var6 =
                        var2 + "<"
                                + var4.name
                                + buildAttributes(var4.keys(), var4)
                                + ">";
                var2 = var6 + var5 + "</" + var4.name + ">";
            }
        }

        return var2;
    }

    private static String buildAttributes(String[] keys, KeyValueStore node) {
        String attrs = "";
        for (int j = 0; j < keys.length; ++j) {
            attrs += " " + keys[j] + "=\"" + node.get(keys[j]) + "\"";
        }
        return attrs;
    }
}
