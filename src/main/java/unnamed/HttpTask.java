/*
 * Builds GET query strings for several request kinds, gives each a request code (1000 for fetch,
 * 1002 to 1008 for the rest) and runs it on a new thread. run opens the connection with fixed
 * headers and reads the body in 512-byte chunks. It decodes the body as ISO-8859-1 and reports it
 * to the owning screen through onNetworkEvent. A temporary redirect reports its Location under
 * code 1000, other statuses report 1900, and exceptions go to handleEvent. url, query and
 * requestCode are fields set on the caller's thread and read later by run, so each send overwrites
 * what the previous one left.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpTask implements Runnable {
    public String query;
    public String url;
    public int requestCode;
    public GameListScreen owner;

    /**
     * Passed back unchanged with every onNetworkEvent call, so the owner can match a response to
     * its request.
     */
    public String requestTag;

    public HttpTask(GameListScreen owner) {
        this.owner = owner;
    }

    public final void sendAccountQuery(String baseUrl, String account, String extra) {
        this.requestCode = 1004;
        String params = "a=" + account;
        // extra must not be null; an empty extra leaves out the c parameter.
        if(extra.equals("")) {
            this.startRequest(baseUrl, params);
        } else {
            this.startRequest(baseUrl, params + "&" + "c=" + extra);
        }
    }

    public final void sendSms(String baseUrl, String activeCode, String recipient, String content) {
        this.requestCode = 1002;
        String params = "ActiveCode=" + activeCode;
        params = params + "&" + "RecipientNumber=" + recipient;
        params = params + "&" + "Content=" + urlEncode(content);
        // The IMEI goes only while the flag is "0"; after that, record 9 and the flag become "1",
        // so later requests leave it out.
        if(StartupLoader.imeiSent.equals("0")) {
            params = params + "&" + "im=" + urlEncode(StartupLoader.imei);
            GameListScreen.saveRecord("MOBION_RS", 9, Integer.toString(1).getBytes());
            StartupLoader.imeiSent = "1";
        }

        this.startRequest(baseUrl, params);
    }

    public final void sendGatewayQuery(String baseUrl, String gateway, String version, String account) {
        this.requestCode = 1003;
        String params = "g=" + gateway;
        params = params + "&" + "v=" + version;
        params = params + "&" + "a=" + account;
        // Unlike the SMS and service requests, this always sends the IMEI and never changes the
        // flag.
        params = params + "&" + "im=" + urlEncode(StartupLoader.imei);
        this.startRequest(baseUrl, params);
    }
    public final void sendUpdateQuery(String baseUrl, String gateway, String version, String account) {
        this.requestCode = 1008;
        String params = "g=" + gateway;
        params = params + "&" + "v=" + version;
        params = params + "&" + "a=" + account;
        params = params + "&" + "im=" + urlEncode(StartupLoader.imei);
        this.startRequest(baseUrl, params);
    }
    public final void sendServiceRequest(String baseUrl, String requestId, String message, String serviceId) {
        this.requestCode = 1006;
        message = urlEncode(message);
        String params = "RequestCode=" + requestId;
        params = params + "&" + "a=" + StartupLoader.activeCode;
        params = params + "&" + "Message=" + message;
        params = params + "&" + "ServiceID=" + serviceId;
        if(StartupLoader.imeiSent.equals("0")) {
            params = params + "&" + "im=" + urlEncode(StartupLoader.imei);
            GameListScreen.saveRecord("MOBION_RS", 9, Integer.toString(1).getBytes());
            StartupLoader.imeiSent = "1";
        }

        // A page number is sent only when positive, so page 0 needs no parameter.
        if(GameListScreen.pageNumber > 0) {
            params = params + "&" + "page=" + GameListScreen.pageNumber;
        }

        this.startRequest(baseUrl, params);
    }

    // Trims the text and percent-encodes each of its bytes but letters,
    // digits and "-_.~" (a space as "%20")
    private static String urlEncode(String text) {
        String result = "";
        text = text.trim();

        // remaining counts down, so the index length - remaining walks the text from front to
        // back.
        for(int remaining = text.length(); remaining > 0; --remaining) {
            char c = text.charAt(text.length() - remaining);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0) {
                result = result + c;
            } else {
                // OR-ing in 0x100 forces three hex digits, and substring(1) keeps two: a space
                // 0x20 becomes "120", then "%20". Only the low byte of a char is kept, so chars
                // above 0xFF lose their high byte.
                result = result + "%" + Integer.toHexString(0x100 | (c & 0xFF)).substring(1).toUpperCase();
            }
        }

        return result;
    }
    public final void sendMenuQuery(String baseUrl, String menuId, String lastTime) {
        this.requestCode = 1007;
        String params = "MenuID=" + menuId;
        // lastTime must have at least 10 characters, or substring throws before any request
        // starts.
        lastTime = lastTime.substring(0, 10);
        this.startRequest(baseUrl, params + "&" + "Lasttime=" + lastTime);
    }

    /**
     * Unlike startRequest, the query is used as given with no trailing "&", and it may be null.
     */
    public final void fetch(String url, String query) {
        try {
            this.requestCode = 1000;
            this.url = url;
            this.query = query;
            (new Thread(this)).start();
        } catch (Throwable e) {
            ;
        }

    }

    private void startRequest(String url, String params) {
        try {
            this.url = url;
            // Every built query ends with "&", so "a=1" is sent as "?a=1&".
            this.query = params + "&";
            (new Thread(this)).start();
        } catch (Throwable e) {
            ;
        }

    }

    public final void run() {
        InputStream stream = null;
        HttpConnection connection = null;
        String response = null;

        synchronized(this) {
            try {
                String fullUrl = null;

                // A null query, possible only through fetch, requests the URL with no "?".
                if (this.query == null)
                    fullUrl = this.url;
                else
                    fullUrl = this.url + "?" + this.query;
                connection = (HttpConnection)Connector.open(fullUrl);
                connection.setRequestMethod("GET");
                Log.log("URL11:" + this.url);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("client","moza");
                connection.setRequestProperty("version", StartupLoader.appVersion);
                connection.setRequestProperty("midp", "2.0");
                connection.setRequestProperty("cldc", "1.1");
                connection.setRequestProperty("res", "240x320");

                int responseCode = connection.getResponseCode();
                if(responseCode == HttpConnection.HTTP_OK) {
                    stream = connection.openDataInputStream();
                    // getLength gives -1 when the server sends no length, and that value is stored
                    // and added to the running total as it is.
                    StartupLoader.contentLength=connection.getLength();
                    StartupLoader.bytesReceived+=StartupLoader.contentLength;
                    Log.log("Length:"+StartupLoader.contentLength+"");
                    Thread.yield();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[512];
                    int read = stream.read(chunk);
                    // Waiting screens track the download progress while reading
                    if(owner.screenId.equals("SCREEN_READ_INFO_WAITING_INBOX") || (owner.screenId.equals("SCREEN_READ_INFO_WAITING")|| (owner.screenId.equals("SCREEN_WAITING_READ_INFO_AUTOMATIC")))) {
                    	 // The progress bar's maximum is the announced length, and its value
                    	 // starts at 1 so it does not show as idle.
                    	 StartupLoader.loadingMax=connection.getLength();
                    	 StartupLoader.loadingValue=1;
                        while(read > 0) {
                            buffer.write(chunk, 0, read);
                            // The value follows the bytes read only while it is under max - 40.
                            // With max 1000 it stops updating once it reaches 960, and it is set
                            // to 0 after the last chunk.
                            if (StartupLoader.loadingValue < StartupLoader.loadingMax-40){
                            StartupLoader.loadingValue = buffer.toByteArray().length;
                            }
                            Log.log("Loading du lieu tu internet:"+StartupLoader.retryCount+"");
                            read = stream.read(chunk);
                            Thread.yield();
                            // Marking the screen dirty after each chunk lets the progress redraw
                            // while reading goes on.
                            owner.display.markDirty();
                        }
                        StartupLoader.loadingValue=0;
                    } else {
                        while(read > 0) {
                            buffer.write(chunk, 0, read);
                            read = stream.read(chunk);
                            Thread.yield();
                        }
                    }

                    response = new String(buffer.toByteArray(), "ISO-8859-1");
                    // A plain fetch reports with 1 as the second argument, and every other request
                    // with 0.
                    if (this.requestCode != 1000){
                         this.owner.onNetworkEvent(this.requestCode, 0, response, requestTag);
                     }
                    else
                    {
                        this.owner.onNetworkEvent(1000, 1, response, requestTag);
                    }
                } else if(responseCode == HttpConnection.HTTP_MOVED_TEMP) {
                    response = connection.getHeaderField("Location");
                    if(response.indexOf("://") < 0) {
                        response = "http://" + connection.getHost() + ":" + connection.getPort() + response;
                    }

                    this.owner.onNetworkEvent(1000, 0, response, requestTag);
                } else {
                    // Only the SMS request (1002) passes its code in the third argument, so the
                    // owner can tell SMS failures from the rest.
                    if(this.requestCode != 1002) {
                        this.owner.onNetworkEvent(1900, 0, "Error Code: " + responseCode, requestTag);
                    } else {
                        this.owner.onNetworkEvent(1900, this.requestCode, "Error Code: " + responseCode, requestTag);
                    }
                }
            } catch (Exception e) {
                // Exceptions take the same split but go through handleEvent with event 32, and the
                // exception message becomes the text.
                if(this.requestCode != 1002) {
                    this.owner.handleEvent(32, 1900, 0, e.getMessage());
                } else {
                    this.owner.handleEvent(32, 1900, this.requestCode, e.getMessage());
                }
            } finally {
                // Closing in finally releases the stream and connection after success, error
                // status or exception, and any close error is ignored.
                try {
                    if (stream != null) stream.close();
                    if (connection != null) connection.close();
                } catch (Exception e) {
                    ;
                }

            }
        }
    }
}
