package com.bramerel.collage.musically.flower.async;

import android.os.AsyncTask;

/**
 * The project's background task for decoding images: work runs off the main thread in
 * doInBackground, and onPostExecute gets its result back on the main thread.
 */
public abstract class AsyncLoader<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
