/*
 * Declares a path property and a download step.
 */
package db;

public interface covid19io {
	public void setPath(String path);
	public String getPath();
	public void downloader();
}
