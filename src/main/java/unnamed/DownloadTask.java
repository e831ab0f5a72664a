/*
 * Downloads one URL over HTTP into a FileDownload folder on the last file-system root, and runs on
 * its own thread. It reports progress through static fields of PlayerCanvas and repaints the owner
 * after each byte. The public finished flag stops both the retry loop and the byte loop. download
 * sets it on success, the catch in run sets it on failure, and other code can set it to cancel.
 */
package unnamed;

import com.main.MainMidlet;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.List;

public final class DownloadTask
        implements Runnable {

    private String savedPath;
    private String url;
    private String fileName;
    public boolean finished;
    private PlayerCanvas owner;

    public DownloadTask(String filePath, MainMidlet midlet, PlayerCanvas p) {
        this.savedPath = "";
        this.finished = false;
        this.owner = p;
        this.url = filePath;
        this.fileName = this.url.substring(filePath.lastIndexOf('/'));
    }

    public final void run() {
        while (!finished) {
            try {
                // The list only gathers root names. With no roots, getString(-1) throws, and the
                // task ends with the error title.
                List roots = new List("O dia", List.IMPLICIT);
                Enumeration rootNames = FileSystemRegistry.listRoots();
                while (true) {
                    if (!rootNames.hasMoreElements()) {
                        break;
                    }
                    roots.append((String) rootNames.nextElement(), null);
                }
                // saves into a folder on the last file system root
                String path = "file:///" + roots.getString(roots.size() - 1) + "FileDownload";
                FileConnection dir = (FileConnection) Connector.open(path);
                if (dir.exists() == false) {
                    dir.mkdir();
                }
                dir.close();
                savedPath = path + this.fileName;
                // For the example above, the saved path ends in "FileDownloadxy.mp3", since "%20"
                // is removed rather than decoded.
                this.savedPath = replaceAll(savedPath, "%20", "");
                this.download();
            } catch (Exception e) {
                // a failed download ends and says so
                finished = true;
                PlayerCanvas.progressTitle = "Lỗi trong quá trình tải dữ liệu.";
                owner.repaint();
            }
        }
    }

    private void download() throws Exception {
        InputStream is = null;
        DataOutputStream os = null;
        HttpConnection httpConnection = null;
        FileConnection fc = null;
        try {
            httpConnection = (HttpConnection) Connector.open(this.url, Connector.READ);
            is = httpConnection.openInputStream();

            fc = (FileConnection) Connector.open(savedPath, Connector.READ_WRITE);
            if (fc.exists() == false) {
                fc.create();
            }
            // Truncating to zero makes an existing file with the same name be overwritten rather
            // than appended to.
            fc.truncate(0);

            os = fc.openDataOutputStream();

            PlayerCanvas.progressTitle = "Đang tải bài hát. Xin hãy đợi...";

            int b;
            while (((b = is.read()) != -1) && !finished) {

                os.writeByte(b);

                // The counter rises once per byte but stops 20 short of the maximum. With a
                // maximum of 100, it halts at 80 until the end of the loop sets it to 100.
                if (PlayerCanvas.progressValue < PlayerCanvas.progressMax - 20) {
                    PlayerCanvas.progressValue++;

                }

                owner.repaint();
            }
            PlayerCanvas.progressValue = PlayerCanvas.progressMax;
            PlayerCanvas.progressTitle = "Lưu trữ thành công.";
            PlayerCanvas.progressText = savedPath;
            owner.repaint();
            finished = true;
        } finally {
            // Exceptions while closing are swallowed, so a close failure cannot hide the outcome
            // already reported.
            try {
                if (is != null) is.close();
                if (httpConnection != null) httpConnection.close();
                if (os != null) os.close();
                if (fc != null) fc.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Use this method to replace a substring in a string, with another
     * arbitrary string
     *
     * @param sStr The String
     * @param sSearch The SearchString
     * @param sReplace The String to be replaced with
     * @return The string with replaced <b>sSearch</b>
     */
    private static String replaceAll(String sStr, String sSearch,
            String sReplace) {
        // Splits at each match and rebuilds the string. For replaceAll("a%20b%20c", "%20", "_"),
        // the buffer grows to "a_", then "a_b_", and "c" is appended at the end.
        String sStringToProcess = sStr;
        StringBuffer sProcessedString = new StringBuffer();
        int iSearchPosition = sStringToProcess.indexOf(sSearch);
        while (iSearchPosition != -1) {
            sProcessedString.append(sStringToProcess.substring(0, iSearchPosition) + sReplace);
            sStringToProcess = sStringToProcess.substring(iSearchPosition + sSearch.length());
            iSearchPosition = sStringToProcess.indexOf(sSearch);
        }
        sProcessedString.append(sStringToProcess);
        return sProcessedString.toString();
    }
}
