/*
 * Performs one HTTP GET into a temp file, sending a Range header from the bytes already held, and
 * reports an integer code. The codes are 0 for complete, -1 for a non-2xx status, -2 for a missing
 * url or file, -3 when the byte count differs from the expected total, and -4 for any exception.
 * downloadedBytes persists on the instance, so a repeated download call resumes where the last one
 * stopped.
 */
package common.umeng.tools.download.task;

import android.content.Context;

import common.umeng.tools.http.HttpClientUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RangeDownloader {

	private Context appContext;
	private File targetFile;

	private String url;

	private long downloadedBytes = 0;
	private long totalBytes = 0;

	private boolean running = true;

	public RangeDownloader(Context context, String url, File destTemp, long startPos) {
		appContext = context.getApplicationContext();
		this.url = url;
		// A negative start position is ignored, leaving the offset at 0.
		if (startPos >= 0) {
			downloadedBytes = startPos;
		}
		targetFile = destTemp;
	}

	public int download() {
		DefaultHttpClient client = null;
		HttpGet get = null;
		RandomAccessFile rf = null;
		InputStream in = null;

		try {

			if (url == null) {
				return -2;
			}

			if (targetFile == null) {
				return -2;
			}

			running = true;

			client = HttpClientUtils.createDefaultClient(appContext);
			get = new HttpGet(url);

			long pos = downloadedBytes;

			// Only a nonzero offset sends the header, e.g. 1000 yields bytes=1000-.
			if (pos > 0) {
				String range = String.format("bytes=%d-", pos);
				get.setHeader("RANGE", range);
			}

			HttpResponse res = client.execute(get);

			int code = res.getStatusLine().getStatusCode();

			if (code >= 200 && code < 300) {

				long contentSize = res.getEntity().getContentLength();

				if (code == 200) {
					// server answered a range request with the whole file, so the old prefix is
					// dropped and the body is written from byte 0
					if (pos > 0) {
						targetFile.delete();
						pos = 0;
						downloadedBytes = 0;
					}
				}

				try {
					// A fresh start over an existing file longer than the reply body deletes that
					// file, so no stale tail remains. With an unknown length of -1, any existing
					// file is deleted.
					if (pos == 0 && targetFile.exists() && targetFile.isFile() && targetFile.length() > contentSize) {
						targetFile.delete();
					}
				} catch (Throwable ex) {
				}

				rf = new RandomAccessFile(targetFile, "rw");
				// For a 206 reply pos is still the requested offset, so new bytes follow the kept
				// prefix.
				rf.seek(pos);

				// Resuming at 1000 with 4000 bytes left to receive gives a total of 5000. An unknown
				// length (-1, e.g. a chunked reply) leaves the total at 0 until the end of the stream.
				totalBytes = contentSize >= 0 ? downloadedBytes + contentSize : 0;

				in = res.getEntity().getContent();

				int len = 0;
				byte[] buffer = new byte[2048];

				while (running) {
					len = in.read(buffer);
					if (len <= 0) {
						break;
					}

					rf.write(buffer, 0, len);
					downloadedBytes += len;
				}

				if (contentSize < 0) {
					totalBytes = downloadedBytes;
				}

				// Returning 0 needs exactly the announced total. A stream that ends early or runs
				// past the announced length gives -3.
				if (totalBytes == downloadedBytes) {
					code = 0;
				} else {
					code = -3;
				}

			} else {
				code = -1;
			}

			// A thrown Throwable skips this return, runs the finally cleanup and falls through to
			// -4.
			return code;

		} catch (Throwable ex) {

		} finally {
			running = false;

			if (in != null) {
				try {
					in.close();
				} catch (Throwable ex) {
				}
			}

			if (rf != null) {
				try {
					rf.close();
				} catch (Throwable ex) {
				}
			}

			if (get != null) {
				try {
					get.abort();
				} catch (Throwable ex) {
				}
			}

			if (client != null) {
				try {
					client.getConnectionManager().shutdown();
				} catch (Throwable ex) {
				}
			}
		}

		return -4;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	/**
	 * Whole percent of the total, e.g. 2500 of 5000 bytes gives 50, and 0 while the total is
	 * unknown.
	 */
	public int getProgress() {
		if (totalBytes > 0) {
			return (int) (downloadedBytes * 100 / totalBytes);
		}
		return 0;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

}
