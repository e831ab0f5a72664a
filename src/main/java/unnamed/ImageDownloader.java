/*
 * Downloads one image over HTTP on its own thread and saves it as a .png in a FileDownload folder
 * on the last file-system root the device lists. Progress, a status title and the saved path are
 * published through GameListScreen's static fields, and the display is marked dirty after each
 * change so it repaints. The finished flag stops both the outer loop and the byte loop, and it is
 * set on success or on any exception.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.List;

public final class ImageDownloader extends Thread {
    public GameListScreen screen;
    public String url;
    public boolean finished = false;
    private String fileName;
    private String savedPath = "";

    public ImageDownloader(GameListScreen screen, String name, String url) {
        this.screen = screen;
        this.url = url;
        // name is used as given, with a leading slash and a .png extension added.
        this.fileName = "/" + name + ".png";
    }

    public final void run() {
        // The whole setup repeats while finished is false; downloadImage sets it at its end, so
        // normally only one pass runs.
        while(!this.finished) {
            try {
                // The List only collects the root names so that the last one can be picked.
                List roots = new List("O dia", List.IMPLICIT);
                Enumeration rootNames = FileSystemRegistry.listRoots();

                while(rootNames.hasMoreElements()) {
                    roots.append((String)rootNames.nextElement(), null);
                }

                String folder = "file:///" + roots.getString(roots.size() - 1) + "FileDownload";
                FileConnection dir = (FileConnection)Connector.open(folder);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                dir.close();

                // Every "%20" is removed from the path before the file is opened.
                this.savedPath = replaceAll(folder + this.fileName, "%20", "");
                this.downloadImage();
            } catch (Exception e) {
                // a failed download ends and says so
                this.finished = true;
                GameListScreen.downloadTitle = "Lỗi trong quá trình tải dữ liệu.";
                this.screen.display.markDirty();
            }
        }

    }

    private void downloadImage() throws Exception {
        HttpConnection connection = null;
        InputStream input = null;
        FileConnection file = null;
        DataOutputStream output = null;

        try {
            connection = (HttpConnection)Connector.open(this.url, Connector.READ);
            input = connection.openInputStream();
            file = (FileConnection)Connector.open(this.savedPath, Connector.READ_WRITE);
            if (!file.exists()) {
                file.create();
            }
            file.truncate(0L);

            output = file.openDataOutputStream();
            GameListScreen.downloadTitle = "Đang tải ảnh. Xin hãy đợi...";

            int b;
            while((b = input.read()) != -1 && !this.finished) {
                output.writeByte(b);
                // Progress rises by one per byte but stops 20 short of downloadMax, so only a
                // completed download shows the bar full.
                if (GameListScreen.downloadProgress < GameListScreen.downloadMax - 20L) {
                    ++GameListScreen.downloadProgress;
                }

                this.screen.display.markDirty();
            }

            // Success is published only when the byte loop ended at end of stream, not when
            // finished was set elsewhere.
            if (!this.finished) {
                GameListScreen.downloadProgress = GameListScreen.downloadMax;
                GameListScreen.downloadTitle = "Lưu trữ thành công.";
                GameListScreen.downloadStatus = this.savedPath;
                this.screen.display.markDirty();
            }

            this.finished = true;
        } finally {
            try {
                if (input != null) input.close();
                if (connection != null) connection.close();
                if (output != null) output.close();
                if (file != null) file.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Replaces every match by repeatedly cutting the text after it: replacing "%20" in "a%20b%20c"
     * gives "abc".
     */
    private static String replaceAll(String text, String search, String replacement) {
        StringBuffer result = new StringBuffer();

        int index;
        for(index = 0; (index = text.indexOf(search)) != -1; text = text.substring(index + search.length())) {
            result.append(text.substring(0, index) + replacement);
        }

        result.append(text);
        return result.toString();
    }
}
