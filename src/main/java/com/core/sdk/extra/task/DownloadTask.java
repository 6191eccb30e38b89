/*
 * Downloads a URL into savePath in the background, resuming from a partial temporary file when the
 * server answers 206. call picks between restarting and appending from the status code, streams
 * the body into the temporary file, and renames it to savePath once the byte count checks out.
 * Registered filters get progress at most once a second, plus the pre-execute, success and
 * exception callbacks.
 */
package com.core.sdk.extra.task;

import android.content.Context;

import com.core.sdk.extra.task.filter.TaskFilter;
import com.core.sdk.extra.task.model.ProgressInfo;
import com.core.sdk.utils.HttpUtil;
import com.core.sdk.utils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.RoboAsyncTask;

public class DownloadTask extends RoboAsyncTask<String>{

    /**
     * Listeners kept in insertion order; addTaskFilter creates the list lazily, so null means none
     * are registered.
     */
    private List<TaskFilter<String, ProgressInfo>> taskFilters;
    private String url;
    private String savePath;
    private Hashtable<String, String> params;

    /**
     * Bytes in the temporary file so far; reset from the file size when call starts, then grown
     * per chunk.
     */
    private long receivedLength = -1;

    /**
     * Starts at construction, so the first progress report waits until a second has passed since
     * the task was built.
     */
    private long lastSendTime = System.currentTimeMillis();

    public DownloadTask(Context context, String url, String savePath) {
        super(context);
        this.url = url;
        this.savePath = savePath;
    }

    public DownloadTask(
            Context context,
            String url,
            String savePath,
            TaskFilter<String, ProgressInfo> filter){
        this(context, url, savePath);
        addTaskFilter(filter);
    }

    @Override
    public String call() throws Exception {
        FileOutputStream fos = null;
        // A previous run's partial file is counted, so a 206 body can be appended to it and added
        // to the total.
        receivedLength = IOUtil.getFileSize(getTmpDataFileName());
        HttpUriRequest request = HttpUtil.buildRequest(url, HttpUtil.Method.GET, params, HttpUtil.ParamSendType.text);
        HttpResponse response = HttpUtil.execute(request);

        final int responseCode = response.getStatusLine().getStatusCode();
        if (responseCode == HttpStatus.SC_OK) { // 返回200
            // 下载的资源全部从头开始接收，即tmpFile的大小从0开始增长
            IOUtil.delete(getTmpDataFileName());
            receivedLength = 0;
            fos = new FileOutputStream(getTmpDataFileName());
        } else if (responseCode == HttpStatus.SC_PARTIAL_CONTENT) { // 返回206
            // 断点继续下载，tmpFile的大小将在已接收到的数据上增长
            fos = IOUtil.getFileOutputStream(getTmpDataFileName(), true);
        } else if (responseCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) { // 返回416
            // 访问的文件尺寸小于当前请求的尺寸,即服务器端该资源的实际大小小于已接收到的数据大小(接收滞后了)
            // 下载开始字节大于文件实际大小,当未下载完成的存在，全部删除，从头开始下载
            receivedLength = 0;
            IOUtil.delete(getTmpDataFileName());
        } else {
            receivedLength = 0;
            IOUtil.delete(getTmpDataFileName());
        }

        // After a 416 or any other status fos is still null, so saveDataToFile aborts the request
        // and throws; with a null savePath it returns false instead and the check below throws.
        final boolean downloadFinished = saveDataToFile(response.getEntity(), fos, request);

        if (!downloadFinished) {
            throw new RuntimeException("Download the unfinished");
        }
        return savePath;
    }


    /**
     * Must be set before the task runs, since call reads them to build the request.
     */
    public void setParams(Hashtable<String, String> params) {
        this.params = params;
    }

    /**
     * Each added filter is notified in the order added, and a filter added twice is notified
     * twice.
     */
    public void addTaskFilter(TaskFilter<String, ProgressInfo> downloadFilter) {
        if (taskFilters == null) {
            taskFilters = new ArrayList<TaskFilter<String, ProgressInfo>>();
        }

        taskFilters.add(downloadFilter);
    }

    /**
     * Appends _bak to savePath after creating its parent directory. savePath must contain a slash
     * or substring(0, -1) throws; a null savePath skips the directory step and yields null_bak.
     */
    public String getTmpDataFileName() {
        if(savePath != null){
            int slash = savePath.lastIndexOf("/");
            String parentPath = savePath.substring(0, slash);
            File parentDir = new File(parentPath);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
        }
        return new StringBuilder(String.valueOf(savePath)).append("_bak")
                .toString();
    }

    private boolean saveDataToFile(final HttpEntity entity,
            FileOutputStream fos, HttpUriRequest req) throws Exception {
        if(savePath == null){
            return false;
        }
        if(fos == null){
            req.abort();
            throw new Exception("saveDataToFile() fos is null");
        }

        if (entity == null) {
            throw new IllegalArgumentException(
                    "saveDataToFile() HTTP entity may not be null");
        }
        InputStream is = entity.getContent();
        if (is == null) {
            throw new IllegalArgumentException(
                    "saveDataToFile() HTTP InputStream may not be null");
        }

        if (entity.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(
                    "saveDataToFile() HTTP entity too large to be buffered in memory");
        }

        // Truncated to int after the size check; it is -1 when the server sends no length.
        int total = (int) entity.getContentLength();

        // 断点续传时，总长度为本次内容长度加上已接收的长度
        if (receivedLength > 0) {
            // For example, 1000 bytes already on disk plus a 206 body of 500 bytes gives total
            // 1500.
            total = (int) (total + receivedLength);
        }

        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int n = is.read(buffer, 0, buffer.length);
                if (n == -1) {
                    break;
                }
                // Flushing every chunk leaves all received bytes on disk for the next resume if
                // the run stops.
                fos.write(buffer, 0, n);
                fos.flush();
                receivedLength += n;
                sendProgressInfo(total, receivedLength);
            }

            // 将进度发送为完成
            sendProgressInfo(total, receivedLength);

            // Nulling fos stops the finally block from closing it again. The progress call above
            // still passes the one-second throttle, so the completion report may be skipped.
            fos.close();
            fos = null;

            boolean success = false;
            // With a known length the file is promoted only when exactly total bytes arrived; a
            // failed rename deletes whatever is at savePath.
            if (total > 0) {
                if(total == receivedLength && receivedLength > 0) {
                    success = IOUtil.rename(getTmpDataFileName(), savePath);
                    if (!success) {
                        IOUtil.delete(savePath);
                    }
                }
            } else {
                // 长度未知时，只要接收到数据并改名成功即视为完成
                if (receivedLength > 0) {
                    success = IOUtil.rename(getTmpDataFileName(), savePath);
                    if (!success) {
                        IOUtil.delete(savePath);
                    }
                }
                return success;
            }

            // 以下复杂判断表示：基于该资源被下完整、网络无断点的基础上，两个值验证是否下完整
            if (success && total == receivedLength && receivedLength > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // fos is non-null here only if an exception came before the explicit close; the
            // request is aborted before its body stream is closed.
            closeFileOutPutStream(fos);
            closeInputStream(is, req);
        }
    }

    private void closeFileOutPutStream(FileOutputStream fos){
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void closeInputStream(InputStream is, HttpUriRequest request){
        if(is != null){
            try {
                try{
                    request.abort();
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports inside the one-second window are dropped, not queued; without filters nothing is
     * sent.
     */
    private void sendProgressInfo(long total, long cur) {
        if (taskFilters == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastSendTime >= 1000) {
            lastSendTime = now;
            ProgressInfo pi = new ProgressInfo(total, cur);
            for (TaskFilter<String, ProgressInfo> filter : taskFilters) {
                filter.onRunning(pi);
            }
        }

    }

    @Override
    protected void onPreExecute() throws Exception {
        super.onPreExecute();
        if (taskFilters != null) {
            for (TaskFilter<String, ProgressInfo> filter : taskFilters) {
                filter.onPreExecute();
            }
        }
    }

    /**
     * Hands the path returned by call to each filter.
     */
    @Override
    protected void onSuccess(String t) throws Exception {
        super.onSuccess(t);

        if (taskFilters != null) {
            for (TaskFilter<String, ProgressInfo> filter : taskFilters) {
                filter.onSuccess(t);
            }
        }
    }

    /**
     * Receives whatever call threw, including the unfinished-download RuntimeException, and passes
     * it to each filter.
     */
    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        if (taskFilters != null) {
            for (TaskFilter<String, ProgressInfo> filter : taskFilters) {
                filter.onException(e);
            }
        }
    }
}
