package com.privevel.jiankangpinpin.tiktok.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

/**
 * 把视频存到本机的 Movies 目录
 */
public class VideoDownloadUtil {
    private final Context mContext;

    public VideoDownloadUtil(Context context) {
        mContext = context;
    }

    public void downMp4(final String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("下载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.getBytes("ISO-8859-1"));
                    ToastUtils.showShort("已保存到" + file.getAbsolutePath());
                } catch (Exception e) {
                    ToastUtils.showShort("下载失败");
                }
            }
        });
    }
}
