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

    public ImageDownloader(GameListScreen var1, String var2, String var3) {
        this.screen = var1;
        this.url = var3;
        this.fileName = "/" + var2 + ".png";
    }

    public final void run() {
        while(!this.finished) {
            try {
                List var1 = new List("O dia", 3);
                Enumeration var2 = FileSystemRegistry.listRoots();

                while(var2.hasMoreElements()) {
                    var1.append((String)var2.nextElement(), null);
                }

                String var4 = "file:///" + var1.getString(var1.size() - 1) + "FileDownload";
                FileConnection var3 = (FileConnection)Connector.open(var4);
                if (!var3.exists()) {
                    var3.mkdir();
                }
                var3.close();

                this.savedPath = replaceAll(var4 + this.fileName, "%20", "");
                this.downloadImage();
            } catch (Exception var5) {
                // a failed download ends and says so
                this.finished = true;
                GameListScreen.downloadTitle = "Lỗi trong quá trình tải dữ liệu.";
                this.screen.display.markDirty();
            }
        }

    }

    private void downloadImage() throws Exception {
        HttpConnection var5 = null;
        InputStream var6 = null;
        FileConnection var7 = null;
        DataOutputStream var8 = null;

        try {
            var5 = (HttpConnection)Connector.open(this.url, 1);
            var6 = var5.openInputStream();
            var7 = (FileConnection)Connector.open(this.savedPath, 3);
            if (!var7.exists()) {
                var7.create();
            }
            var7.truncate(0L);

            var8 = var7.openDataOutputStream();
            GameListScreen.downloadTitle = "Đang tải ảnh. Xin hãy đợi...";

            int var9;
            while((var9 = var6.read()) != -1 && !this.finished) {
                var8.writeByte(var9);
                if (GameListScreen.frameDelta < GameListScreen.frameBudget - 20L) {
                    ++GameListScreen.frameDelta;
                }

                this.screen.display.markDirty();
            }

            if (!this.finished) {
                GameListScreen.frameDelta = GameListScreen.frameBudget;
                GameListScreen.downloadTitle = "Lưu trữ thành công.";
                GameListScreen.downloadStatus = this.savedPath;
                this.screen.display.markDirty();
            }

            this.finished = true;
        } finally {
            try {
                if (var6 != null) var6.close();
                if (var5 != null) var5.close();
                if (var8 != null) var8.close();
                if (var7 != null) var7.close();
            } catch (Exception var10) {
            }
        }

    }

    private static String replaceAll(String var0, String var1, String var2) {
        StringBuffer var3 = new StringBuffer();

        int var4;
        for(var4 = 0; (var4 = var0.indexOf(var1)) != -1; var0 = var0.substring(var4 + var1.length())) {
            var3.append(var0.substring(0, var4) + var2);
        }

        var3.append(var0);
        return var3.toString();
    }
}
