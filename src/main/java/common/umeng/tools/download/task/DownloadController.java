/*
 * Drives one cached download. The constructor places a temp file beside the target and builds a
 * RetryDownloadTask that resumes from that file's current length, and startDownload submits the
 * worker to TaskExecutor. When this controller is itself executed, run dispatches step 100 to the
 * resume handler. dispatchHandler maps numeric steps to handlers created once per controller and
 * passes each one this controller, the task and the listener.
 */
package common.umeng.tools.download.task;

import android.content.Context;

import common.umeng.tools.lib.core.download.listener.DownloadListener;
import common.umeng.tools.lib.core.download.listener.DownloadStorage;
import common.umeng.tools.lib.core.download.model.CacheKey;
import common.umeng.tools.download.core.manager.handler.ChunkHandler;
import common.umeng.tools.download.core.manager.handler.CompleteHandler;
import common.umeng.tools.download.core.manager.handler.DownloadHandler;
import common.umeng.tools.download.core.manager.handler.ErrorHandler;
import common.umeng.tools.download.core.manager.handler.FileHandler;
import common.umeng.tools.download.core.manager.handler.ProgressHandler;
import common.umeng.tools.download.core.manager.handler.ResumeHandler;
import common.umeng.tools.download.core.manager.handler.RetryHandler;
import common.umeng.tools.download.core.manager.handler.SegmentHandler;

import java.io.File;

public class DownloadController implements Runnable {

    private Context appContext;
    private CacheKey task;
    private DownloadStorage storage;
    private DownloadListener listener;
    private RetryDownloadTask worker;

    /**
     * Last handler dispatched, and it is never cleared. A step is skipped while its handler is
     * still current, so it can run again only after a different step has been dispatched in
     * between.
     */
    private DownloadHandler currentHandler;

    private ResumeHandler resumeHandler;
    private ChunkHandler chunkHandler;
    private SegmentHandler segmentHandler;
    private RetryHandler retryHandler;
    private CompleteHandler completeHandler;
    private ErrorHandler errorHandler;
    private ProgressHandler progressHandler;
    private FileHandler fileHandler;

    public DownloadController(Context context, CacheKey task, DownloadStorage storage, DownloadListener listener) {
        this.appContext = context.getApplicationContext();
        this.task = task;

        // Parent directories must exist before the temp file under them can be opened for writing.
        ensureParentDir(this.task.getFile());

        // Data is written to this sibling file and renamed to the target only after a complete
        // download.
        this.task.setTempFile(new File(this.task.getFile().getPath() + ".ymtf"));

        this.storage = storage;
        this.listener = listener;

        // A missing temp file has length 0, so the download starts at byte 0. A 3000-byte temp
        // file makes the worker request from byte 3000.
        long tempSize = 0;
        if (task.getTempFile().length() > 0) {
            tempSize = task.getTempFile().length();
        }

        this.worker = new RetryDownloadTask(appContext, task.getUrl(), tempSize, task.getTempFile(), task.getFile());
    }

    /**
     * Does nothing when file is null, already exists or has no parent. Any failure, including
     * mkdirs returning false, is ignored.
     */
    private void ensureParentDir(File file) {
        try {
            if (file != null) {
                if (!file.exists()) {
                    File dir = file.getParentFile();
                    if (dir != null) {
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    }
                }
            }
        } catch (Throwable ex) {

        }
    }

    /**
     * Each handler getter creates its handler once per controller under the controller's lock.
     * Later dispatches of a step therefore get the same instance, which the equals check in
     * dispatchHandler matches.
     */
    private synchronized DownloadHandler getResumeHandler() {
        if (resumeHandler == null) {
            resumeHandler = new ResumeHandler();
        }
        return resumeHandler;
    }

    private synchronized DownloadHandler getChunkHandler() {
        if (chunkHandler == null) {
            chunkHandler = new ChunkHandler();
        }
        return chunkHandler;
    }

    private synchronized DownloadHandler getSegmentHandler() {
        if (segmentHandler == null) {
            segmentHandler = new SegmentHandler();
        }
        return segmentHandler;
    }

    private synchronized DownloadHandler getRetryHandler() {
        if (retryHandler == null) {
            retryHandler = new RetryHandler();
        }
        return retryHandler;
    }

    private synchronized DownloadHandler getCompleteHandler() {
        if (completeHandler == null) {
            completeHandler = new CompleteHandler();
        }
        return completeHandler;
    }

    private synchronized DownloadHandler getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new ErrorHandler();
        }
        return errorHandler;
    }

    private synchronized DownloadHandler getProgressHandler() {
        if (progressHandler == null) {
            progressHandler = new ProgressHandler();
        }
        return progressHandler;
    }

    private synchronized DownloadHandler getFileHandler() {
        if (fileHandler == null) {
            fileHandler = new FileHandler();
        }
        return fileHandler;
    }

    /**
     * Steps 100 to 107 select the resume, chunk, segment, retry, complete, progress, file and
     * error handlers in that order. Any other step does nothing. Because the same instance is
     * compared, dispatching 105 twice in a row invokes the progress handler only on the first
     * call.
     */
    public void dispatchHandler(int step) {
        DownloadHandler handler = null;
        switch (step) {
            case 100: {
                handler = getResumeHandler();
                break;
            }
            case 101: {
                handler = getChunkHandler();
                break;
            }
            case 102: {
                handler = getSegmentHandler();
                break;
            }
            case 106: {
                handler = getFileHandler();
                break;
            }
            case 107: {
                handler = getErrorHandler();
                break;
            }
            case 104: {
                handler = getCompleteHandler();
                break;
            }
            case 103: {
                handler = getRetryHandler();
                break;
            }
            case 105: {
                handler = getProgressHandler();
                break;
            }
        }

        if (handler != null) {
            // currentHandler is set before handle runs, so a dispatch of the same step made during
            // handle is skipped.
            if (!handler.equals(currentHandler)) {
                currentHandler = handler;
                currentHandler.handle(appContext, this, task, listener);
            }
        }
    }

    /**
     * Reuses the worker built in the constructor when present; otherwise builds one from the temp
     * file's current length. ok only means nothing was thrown here, and TaskExecutor.execute
     * already catches any Exception from the pool.
     */
    public boolean startDownload() {
        boolean ok = false;
        try {
            long tempSize = 0;

            if (worker != null) {

                TaskExecutor.execute(worker);
            } else {

                if (task.getTempFile().length() > 0) {
                    tempSize = task.getTempFile().length();
                }

                worker = new RetryDownloadTask(appContext, task.getUrl(), tempSize, task.getTempFile(), task.getFile());

                TaskExecutor.execute(worker);
            }

            ok = true;
        } catch (Throwable ex) {

        }

        return ok;
    }

    /**
     * The temp file counts as fresh when modified less than 16000 ms ago: written 9000 ms ago
     * gives true, 20000 ms ago gives false. A missing file or any error gives false.
     */
    public boolean isTempFileFresh() {
        boolean fresh = false;
        try {
            if (getTempFile() != null) {
                if (getTempFile().exists()) {
                    long interval = System.currentTimeMillis() - getTempFile().lastModified();
                    // temp file touched within the last 16 seconds
                    if (interval < 16000L) {
                        fresh = true;
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return fresh;
    }

    public File getTargetFile() {
        return task.getFile();
    }

    public File getTempFile() {
        return task.getTempFile();
    }

    public CacheKey getTask() {
        return task;
    }

    public DownloadStorage getStorage() {
        return storage;
    }

    public RetryDownloadTask getWorker() {
        return worker;
    }

    /**
     * Controllers for tasks with equal hash codes hash alike.
     */
    public int hashCode() {
        if (task != null) {
            return task.hashCode();
        }
        return super.hashCode();
    }

    public void run() {
        // 执行 resumeDownload 的过程处理
        try {
            dispatchHandler(100);
        } catch (Throwable ex) {
        }
    }

}
