/*
 * A small AsyncTask for the transfer managers: onPreExecute runs on the calling thread,
 * doInBackground on the given executor, onPostExecute on the main thread. cancel only raises the
 * flag that doInBackground polls through isCancelled.
 */
package com.quavatro.ingkee.network.download.task;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.ingkee.base.utils.concurrent.TaskExecutor;

import java.io.IOException;

public abstract class BaseAsyncTask<Params, Progress, Result> {
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params) throws IOException;

    protected void onPostExecute(Result result) {
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(TaskExecutor executor, final Params... params) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = doInBackground(params);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return this;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }
}
