/*
 * Runs doInBackground on a shared cached thread pool, then posts its result to onPostExecute on
 * the main looper. execute may be called from any thread.
 */
package com.ralvevik.cmp.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground在后台线程执行，结果在主线程交给onPostExecute
 */
public abstract class CMPAsyncTask<Params, Progress, Result> {
    /**
     * Shared by all tasks. Idle threads are reused and new ones are added when all are busy, so
     * tasks do not queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final void execute(final Params... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the worker run ends and onPostExecute is not called.
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
