package unnamed;

/**
 * Held by MainMidlet; files are saved by DownloadTask and ImageDownloader.
 */
public final class FileSelector {
}
