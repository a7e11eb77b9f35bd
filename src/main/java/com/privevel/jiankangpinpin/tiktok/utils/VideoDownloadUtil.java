/*
 * Downloads a video with OkHttpUtils and writes it into the app's external Movies folder, then
 * toasts the saved path or a failure message. The file is written in parseNetworkResponse, and
 * onResponse receives the File that method returns.
 */
package com.privevel.jiankangpinpin.tiktok.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把视频存到本机的 Movies 目录
 */
public class VideoDownloadUtil {
    private final Context mContext;

    public VideoDownloadUtil(Context context) {
        mContext = context;
    }

    public void downMp4(final String url) {
        // The file name is the text after the last slash, so .../v/abc.mp4 gives abc.mp4. A URL
        // with no slash uses the whole string, and an existing file of the same name is
        // overwritten.
        final File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES), url.substring(url.lastIndexOf('/') + 1));
        OkHttpUtils.get().url(url).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                // A status outside 2xx throws here, and the library routes the exception to
                // onError before anything is written.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The whole body is read into memory and written in one call, and
                // try-with-resources closes the stream even if writing fails.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("下载失败");
            }

            @Override
            public void onResponse(File saved, int id) {
                ToastUtils.showShort("已保存到" + saved.getAbsolutePath());
            }
        });
    }
}
