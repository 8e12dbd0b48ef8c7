/*
 * Runs a RangeDownloader repeatedly until the temp file is complete and renamed to the target, or
 * a limit ends the loop. Between attempts it waits on network connectivity. status records the
 * outcome for isSucceeded, isFailed and isAborted, while running shows whether the loop is still
 * active. Progress and byte counts come from the downloader, which keeps its offset across
 * attempts so each retry resumes.
 */
package common.umeng.tools.download.task;

import android.content.Context;

import common.umeng.tools.http.NetworkTypeHelper;

import java.io.File;

public class RetryDownloadTask implements Runnable {
    private Context appContext;

    private RangeDownloader downloader;
    private File tempFile;
    private File targetFile;

    /**
     * Defaults used when the constructor gets a nonpositive limit, as the five-argument
     * constructor does by passing -1.
     */
    private int maxAttempts = 8;
    private int maxNetworkRetries = 10;

    private boolean running = false;
    private int status = 0; // 0 running, 1 ok, 2 size mismatch, 3 aborted

    private int attempts = 0;
    /**
     * Counts every offline check over the whole run, not only consecutive ones, since it is never
     * reset.
     */
    private int networkFailures = 0;

    public RetryDownloadTask(Context context, String url, long startPos, File destTemp, File destTarget) {
        this(context, url, startPos, destTemp, destTarget, -1, -1);
    }

    public RetryDownloadTask(Context context, String url, long startPos, File destTemp, File destTarget, int maxGlobalRetryTimes, int maxNetworkRetryTimes) {
        appContext = context.getApplicationContext();
        targetFile = destTarget;
        tempFile = destTemp;

        downloader = new RangeDownloader(appContext, url, tempFile, startPos);

        if (maxGlobalRetryTimes > 0) {
            maxAttempts = maxGlobalRetryTimes;
        }
        if (maxNetworkRetryTimes > 0) {
            maxNetworkRetries = maxNetworkRetryTimes;
        }

        running = true;
        status = 0;
    }

    private void performDownload() {
        try {
            // Code 0 with a failed rename, and code -4, leave running true, so run tries again.
            // Every other handled code ends the loop.
            int code = downloader.download();
            switch (code) {
                case 0: {
                    if (tempFile.renameTo(targetFile)) {
                        // 将temp文件重命名成cache文件成功后退出循环
                        running = false;
                        status = 1;
                    } else {
                        // 重试
                    }
                    break;
                }
                case -1: {
                    // 服务器返回非 2xx 状态码，停止下载
                    running = false;
                    status = 3;
                    break;
                }
                case -2: {
                    // 参数错误，停止下载
                    running = false;
                    status = 3;
                    break;
                }
                case -3: {
                    // 下载大小不一致错误....
                    running = false;
                    status = 2;
                    break;
                }
                case -4: {
                    // 下载过程中发生异常
                    break;
                }
            }
        } catch (Throwable ex) {

        }

    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSucceeded() {
        return status == 1 ? true : false;
    }

    public boolean isFailed() {
        return status == 2 ? true : false;
    }

    public boolean isAborted() {
        return status == 3 ? true : false;
    }

    public long getTotalBytes() {
        return downloader.getTotalBytes();
    }

    public long getDownloadedBytes() {
        return downloader.getDownloadedBytes();
    }

    public int getProgress() {
        return downloader.getProgress();
    }

    public void run() {
        try {

            while (running) {

                try {

                    // An offline check costs one network failure and a 10 s sleep. If the network
                    // is back after the sleep, the attempt proceeds at once.
                    if (!NetworkTypeHelper.isNetworkConnected(appContext)) {
                        networkFailures++;
                        try {
                            Thread.sleep(10 * 1000);
                        } catch (Throwable ex) {
                        }
                    }

                    if (!NetworkTypeHelper.isNetworkConnected(appContext)) {
                        // With the default limit of 10, the tenth failed check that is still
                        // offline aborts with status 3. Earlier ones loop back without using a
                        // download attempt.
                        if (networkFailures >= maxNetworkRetries) {
                            running = false;
                            status = 3;
                            break;
                        }
                        continue;
                    }

                } catch (Throwable cex) {
                }

                attempts++;

                performDownload();

                // Attempts count only calls to performDownload. With the default of 8, an eighth
                // attempt that leaves running true aborts with status 3; a finished or failed
                // attempt has already stopped the loop.
                if (running && attempts >= maxAttempts) {
                    running = false;
                    status = 3;
                    break;
                }
            }

        } catch (Throwable ex) {
        }

    }

}
