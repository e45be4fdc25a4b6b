package com.jalrodex.share2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jalrodex.common.network.HttpClient;
import com.jalrodex.common.util.Logger;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载分享图，失败时回调null
 */
public class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final String imageUrl;
    private final DownLoadImageListener listener;

    public DownLoadImageTask(String imageUrl, DownLoadImageListener listener) {
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            Response response = HttpClient.getInstance().getClient().newCall(new Request.Builder().url(imageUrl).build()).execute();
            try {
                return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Logger.e(String.valueOf(e));
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.loadImage(bitmap);
        }
    }

    public interface DownLoadImageListener {
        void loadImage(Bitmap bitmap);
    }
}
