/*
 * Runs one piece of work per instance off the main thread and brings its outcome back through a
 * handler on the main looper. executeOnExecutor moves the status from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, wraps doInBackground in a FutureTask and hands it to the
 * executor. The worker posts deliverResult, which marks the task FINISHED and picks onPostExecute
 * or onCancelled from the cancelled flag. publishProgress posts onProgressUpdate in the same way.
 */
package cn.com.johnson.lib.until;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Background task whose hooks run on the main thread: onPreExecute before the work,
 * onProgressUpdate for each publishProgress, then onPostExecute, or onCancelled after cancel.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {PENDING, RUNNING, FINISHED}

    /**
     * One thread is shared by every task started through execute, so those tasks run one after
     * another in the order they were submitted.
     */
    private static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    /**
     * Volatile because cancel may run on one thread while the worker thread and the main thread
     * read the flag.
     */
    private volatile boolean cancelled;
    private FutureTask<Void> future;

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first so deliverResult routes to onCancelled even when the future is
        // absent or already done; before execute the future is null and the call returns false.
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // A second call throws whether the task is still running or already finished.
        if (status != Status.PENDING) {
            throw new IllegalStateException("A task can be executed only once");
        }
        status = Status.RUNNING;
        onPreExecute();
        future = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                // The work runs to its end after cancel unless doInBackground checks isCancelled
                // or the thread's interrupt; if the future is cancelled before its worker starts,
                // FutureTask skips the runnable altogether.
                final Result result = doInBackground(params);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(result);
                    }
                });
            }
        }, null);
        executor.execute(future);
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (!cancelled) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    /**
     * Hands the result to onPostExecute, or to onCancelled when the task was cancelled.
     */
    protected void deliverResult(Result result) {
        status = Status.FINISHED;
        if (cancelled) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }
}
