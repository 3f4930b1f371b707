/*
 * Runs API requests on a background looper thread and posts results through mainHandler to the
 * listener. enqueue answers a URL from the shared response cache when it can. Otherwise it posts
 * the task here, parking it in pendingTasks until run() has built the handler. Each task is
 * downloaded with retries and parsed. A token-expired answer is retried under a lock shared by all
 * instances, either with a newer token from the shared holder or after a synchronous relogin.
 * Subclasses supply the stored login and handle login and blocked-user events.
 */
package cz.quatano.android.taxi.lib.api;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.EofSensorInputStream;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;


import cz.quatano.android.lib.log.Logger;
import cz.quatano.android.taxi.lib.common.ObjectUtils;

public abstract class ApiDownloadThread extends Thread {

    /**
     * Shared by all instances and keyed by URL. It only receives content whose parse succeeded, so
     * enqueue can skip the download of a repeated URL.
     */
    private final static ResponseCache resultCache = new ResponseCache();
    /**
     * One holder for all threads, so a token refreshed by one thread is reused by the others.
     */
    private final static AccessTokenHolder accessTokenHolder = new AccessTokenHolder();
    private final static HttpClient httpClient = createHttpClient();

    /**
     * Serializes the relogin section of executeTask across all instances, so two threads never
     * relogin at once.
     */
    private final static Object lock = new Object();
    private final String threadName;
    /**
     * Tasks enqueued before run() creates the handler; guarded by its own monitor and flushed in
     * run().
     */
    private final List pendingTasks = new ArrayList();
    /**
     * Tasks from enqueue that are not yet finished or cancelled; findTask searches it, and
     * internal login tasks never enter it.
     */
    private final HashSet runningTasks = new HashSet();
    private final Application application;
    private final ApiTaskListener listener;
    protected final ApiTaskPool taskPool = new ApiTaskPool();
    protected final Handler mainHandler;
    /**
     * Bound to this thread's looper; null until run() sets it, which enqueue and quit check.
     */
    Handler handler;
    /**
     * Earliest uptime in milliseconds at which StartTaskRunnable lets a Google request run;
     * updated under the class monitor.
     */
    static volatile long lastGoogleQueryTime = 0;

    /**
     * Builds an HTTP/1.1 client with UTF-8 content, 8-second connect and read timeouts, and a
     * thread-safe pool for http on 80 and https on 443. If any step throws, a default client
     * without these settings is returned instead.
     */
    private static HttpClient createHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, 8000);
            HttpConnectionParams.setSoTimeout(params, 8000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            final ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);

        } catch (final Exception e) {
            return new DefaultHttpClient();
        }
    }

    public ApiDownloadThread(final String logTag, final Application application, final ApiTaskListener listener, final Handler mainHandler) {
        this.threadName = "ApiDownloadThread." + logTag;
        this.application = application;
        this.listener = listener;
        this.mainHandler = mainHandler;
    }

    /**
     * Content is cached under the URL only when its parse succeeds, so failures are fetched again.
     * Null content from a failed download still goes through toResult.
     */
    private ApiBaseResults.IApiResult parseResult(final ApiTask task, final Object content) {
        ApiBaseResults.IApiResult result = task.getParam().toResult(application, content);
        if ((task.getParam().getUrl() != null) && result.isSuccess()) {
            resultCache.put(task.getParam().getUrl(), content);
        }
        return result;
    }

    /**
     * Returns the parsed response, or null when every attempt throws, the task is cancelled, or
     * reading the body fails.
     */
    private Object downloadContent(final ApiTask task) {
        Object content = null;

        final ByteArrayOutputStream outStream2 = new ByteArrayOutputStream(1024);
        InputStream inStream = null;

        // ---DOWNLOAD FROM SERVER
        final HttpUriRequest request = task.getParam().toHttpRequest();
        HttpResponse response = null;
        // getMethod() serves as the attempt limit: with 3, up to three execute calls are made
        // while each one throws. Any response ends the loop, but only a 200 opens the body stream.
        for (int i = 0; (i < task.getParam().getMethod()) && (task.isCancelled() == false); i++) {
            try {
                response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    inStream = response.getEntity().getContent();
                }
                break;

            } catch (final Exception e) {
                Logger.debug(logTag(task), "retry " + i);
                if (i + 1 == task.getParam().getMethod()) {
                    Logger.debug(logTag(task), "download exits - cant connect: " + task.key);
                    return content;
                }
            }
        }

        if (task.isCancelled() == false) {
            // -write
            if (response.getEntity() != null) {

                // Copies in 1024-byte chunks, checking cancellation before each read so that a
                // cancelled task stops mid-body.
                final byte[] buffer = new byte[1024];
                try {

                    int count = 0;
                    while ((task.isCancelled() == false) && ((count = inStream.read(buffer)) != -1)) {
                        outStream2.write(buffer, 0, count);
                    }

                    if (task.isCancelled()) {
                        Logger.debug(logTag(task), "download exits - task is canceled: " + task.key);
                        return content;
                    }
                } catch (final Exception e) {
                    Logger.debug(logTag(task), "download exits - error while downloading: " + task.key);
                    return content;
                } finally {
                    // Runs on every exit, including the early returns. It closes the buffer and
                    // releases the connection by aborting the opened stream, or the request when
                    // no stream was opened.
                    try {
                        if (task.isCancelled() == false) {
                            outStream2.flush();
                        }
                    } catch (final Exception e) {
                        // do nothing
                    }
                    try {
                        outStream2.close();
                    } catch (final Exception e) {
                        // do nothing
                    }
                    try {
                        if (inStream != null) {
                            ((EofSensorInputStream) inStream).abortConnection();
                        } else {
                            request.abort();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            content = task.getParam().parseResponse(response, outStream2);
        } else if (response != null) {
            request.abort();
        }
        return content;
    }

    /**
     * Downloads and parses once. Only a token-expired failure leads into the locked retry loop
     * below, and the last result is returned whatever its status.
     */
    protected ApiBaseResults.IApiResult executeTask(final ApiTask task) {
        Object content = downloadContent(task);
        ApiBaseResults.IApiResult result = parseResult(task, content);

        if (!result.isSuccess()
                && (result instanceof ApiBaseResults.IApiBeResult)
                && (((ApiBaseResults.IApiBeResult) result).getStatus() == ApiErrorCode.ERRTokenExpired)) {
            // PERFORM LOGIN

            synchronized (lock) {
                // Read once before the loop; isRemember() on its params gates every retry.
                final ApiBaseResults.IApiLoginResult loginResult = getLoginResult();

                // At most 3 rounds, each ending with a fresh download of the task. The loop also
                // stops once the result is no longer a token-expired failure or the params are not
                // IApiBeParamWtAccessToken.
                int counter = 0;
                while ((counter < 3)
                        && !result.isSuccess()
                        && (result instanceof ApiBaseResults.IApiBeResult)
                        && (((ApiBaseResults.IApiBeResult) result).getStatus() == ApiErrorCode.ERRTokenExpired)
                        && (task.getParam() instanceof ApiBaseParams.IApiBeParamWtAccessToken)
                        && (loginResult != null)
                        && loginResult.getParams().isRemember()) {
                    Logger.debug(logTag(task), "executeDownload: received ERRTokenExpired");

                    final String currentAccessToken = accessTokenHolder.getAccessToken(this);

                    // A non-null current token that differs from the task's means another thread
                    // or an earlier round already refreshed it. The task is then retried with that
                    // token, without logging in.
                    if ((currentAccessToken != null)
                            && !ObjectUtils.nullSafeEquals(((ApiBaseParams.IApiBeParamWtAccessToken) task.getParam()).getAccessToken(),
                            currentAccessToken)) {
                        Logger.debug(logTag(task),
                                "executeDownload: task.accessToken != currentAccessToken  => Relaunching this task with currentAccessToken...");

                        // TODO Need to make clone here?
                        task.setParam(((ApiBaseParams.IApiBeParamWtAccessToken) task.getParam())
                                .withAccessToken(currentAccessToken));

                        content = downloadContent(task);
                        result = parseResult(task, content);
                    } else {
                        Logger.debug(logTag(task),
                                "executeDownload: task.accessToken == currentAccessToken  => Attempting to relogin...");

                        // The login runs synchronously here with the stored params, through a
                        // pooled task recycled straight after, so it cannot be found or cancelled
                        // by key.
                        final ApiTask loginTask2 = taskPool.obtain(this, "ApiDownloadThreadPA.INNER_LOGIN", loginResult.getParams(),
                                null, null);
                        final ApiBaseResults.IApiLoginResult reloginResult =
                                (ApiBaseResults.IApiLoginResult) parseResult(loginTask2, downloadContent(loginTask2));
                        taskPool.recycle(loginTask2);

                        // A failed relogin ends the loop and leaves the token-expired result; a
                        // blocked user is also reported through mainHandler.
                        if (!reloginResult.isSuccess()) {
                            Logger.debug(logTag(task),
                                    "executeDownload: relogin failed (" + reloginResult.getStatus().toString() + ")");
                            if (reloginResult.getStatus() == ApiErrorCode.ERRUserIsBlocked) {
                                mainHandler.post(new UserBlockedTask(this));
                            }
                            break;
                        }

                        Logger.debug(logTag(task), "executeDownload: relogin succeeded");
                        // Stores the new token for all threads and posts the login result to
                        // mainHandler before this task is retried with it.
                        accessTokenHolder.updateAccessToken(this, reloginResult);

                        // TODO Need to make clone here?
                        task.setParam(((ApiBaseParams.IApiBeParamWtAccessToken) task.getParam())
                                .withAccessToken(reloginResult.getToken()));

                        content = downloadContent(task);
                        result = parseResult(task, content);
                    }

                    counter++;
                }
            }
        }
        return result;
    }

    /**
     * Thread name plus task id, e.g. ending in ".7"; with no task the tag ends in a bare dot.
     */
    protected final String logTag(final ApiTask task) {
        return threadName + "." + ((task != null) ? task.id : "");
    }

    @Override
    public void run() {
        Looper.prepare();
        Logger.info(logTag(null), "ApiDownloadThread entering the loop");
        handler = new Handler();

        // The handler is set again inside the monitor. An enqueue holding the same monitor
        // therefore either parks its task before this flush or sees the handler and posts
        // directly, so no task is left parked.
        synchronized (pendingTasks) {
            handler = new Handler();
            for (final ApiTask task : (List<ApiTask>) pendingTasks) {
                handler.post(task.startRunnable);
            }
            pendingTasks.clear();
        }

        Looper.loop();
        Logger.info(logTag(null), "ApiDownloadThread exiting gracefully");
    }

    /**
     * Posted at the front of the queue so the looper stops before any queued tasks run; does
     * nothing before run() has created the handler.
     */
    public final void quit() {
        if (handler != null) {
            handler.postAtFrontOfQueue(new QuitLooperTask(this));
        }
    }

    /**
     * Registers the task first, so findTask sees it even on the cache path. Cached content is
     * parsed on the calling thread and the completion posted with no download. Otherwise the task
     * goes to this thread's queue or is parked.
     */
    public final void enqueue(final String key, final Bundle bundle, final ApiBaseParams.IApiParam param, final String tag) {
        final ApiTask task = taskPool.obtain(this, key, param, bundle, tag);

        runningTasks.add(task);

        if (param.getUrl() != null) {
            final Object content = resultCache.get(param.getUrl());
            if (content != null) {
                Logger.debug(logTag(task), "enqueueDownload - using cached result: " + task.key);

                task.result = param.toResult(application, content);
                mainHandler.post(task.completeRunnable);

                return;
            }
        }

        Logger.debug(logTag(task), "enqueueDownload - starting download: " + task.key);

        if (handler != null) {
            handler.post(task.startRunnable);
        } else {
            synchronized (pendingTasks) {
                if (handler != null) {
                    handler.post(task.startRunnable);
                } else {
                    pendingTasks.add(task);
                }
            }
        }
    }

    /**
     * Marks the task cancelled, so the worker stops reading and skips its completion, and recycles
     * it at once. Returns false when no running task matches.
     */
    public final boolean cancelTask(final String key, final String tag) {
        final ApiTask task = (ApiTask) findTask(key, tag);
        if (task != null) {
            task.cancel();
            runningTasks.remove(task);
            taskPool.recycle(task);
            return true;
        }
        return false;
    }

    /**
     * Runs on mainHandler's thread; a task cancelled after its completion was posted is dropped
     * here.
     */
    protected final void onTaskCompleted(final ApiTask task) {
        if (task.isCancelled() == false) {
            Logger.debug(logTag(task), "onDownloadTaskCompleted: " + task.key);
            listener.onTaskFinished(task);
        }
    }

    /**
     * Key and tag both compare null-safely, so a null tag matches only tasks enqueued with a null
     * tag. With duplicates, any one of them may be returned.
     */
    public final ApiRequest findTask(final String key, final String tag) {
        for (final Iterator it = runningTasks.iterator(); it.hasNext(); ) {
            final ApiTask task = (ApiTask) it.next();
            if (ObjectUtils.nullSafeEquals(task.key, key) && ObjectUtils.nullSafeEquals(task.tag, tag)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Reads the result before recycling, since obtain clears it when the task is reused.
     */
    public final ApiBaseResults.IApiResult finishTask(final ApiRequest request) {
        Logger.debug(logTag((ApiTask) request), "finishTask: " + request.getKey());
        final ApiTask task = (ApiTask) request;
        final ApiBaseResults.IApiResult result = task.result;
        runningTasks.remove(task);
        taskPool.recycle(task);

        return result;
    }

    /**
     * Stored login whose token and params the relogin path uses; null disables relogin.
     */
    protected abstract ApiBaseResults.IApiLoginResult getLoginResult();

    /**
     * Called on mainHandler's thread after each successful relogin, before the holder drops its
     * cached copy of that token.
     */
    protected abstract void onLoginResult(final ApiBaseResults.IApiLoginResult result);

    /**
     * Called on mainHandler's thread when a relogin fails with ERRUserIsBlocked.
     */
    protected abstract void onUserBlocked();

}
