package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the UpdateAppUtils library (not served): shows the update dialog on the top activity
 * (the custom layout when one is given), Cancel goes to the cancel listener, Update downloads the
 * apk with okhttp3 into the configured folder and reports to the download listener. Nothing is
 * installed.
 */
public class UpdateAppUtils {

    private String apkUrl;
    private String title;
    private String content;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnBtnClickListener cancelListener;
    private UpdateDownloadListener downloadListener;

    /**
     * Builds a fresh object on each call, so settings made for one update never carry over to the
     * next, whereas the library returns one shared instance.
     */
    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public void update() {
        Activity activity = ActivityUtils.getTopActivity();
        // Always inflates the custom layout and ignores the configured UI type, where the library
        // falls back to its built-in dialog; the layout must hold the four ids looked up below,
        // since findViewById gives null for an id it lacks.
        View view = activity.getLayoutInflater().inflate(uiConfig.getCustomLayoutId(), null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view)
                .setCancelable(false).create();
        ((TextView) view.findViewById(id(activity, "tv_update_title"))).setText(title);
        ((TextView) view.findViewById(id(activity, "tv_update_content"))).setText(content);
        View cancel = view.findViewById(id(activity, "btn_update_cancel"));
        cancel.setVisibility(updateConfig.isForce() ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> {
            if (cancelListener == null || !cancelListener.onClick()) {
                dialog.dismiss();
            }
        });
        view.findViewById(id(activity, "btn_update_sure")).setOnClickListener(v -> download());
        dialog.show();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void download() {
        final Handler main = new Handler(Looper.getMainLooper());
        final UpdateDownloadListener l = downloadListener;
        if (l != null) {
            l.onStart();
        }
        new Thread(() -> {
            File dir = new File(updateConfig.getApkSavePath());
            File apk = new File(dir, updateConfig.getApkSaveName() + ".apk");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                dir.mkdirs();
                long total = response.body().contentLength(), done = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(() -> { if (l != null) l.onDownload(progress); });
                    }
                }
                main.post(() -> { if (l != null) l.onFinish(); });
            } catch (Exception e) {
                main.post(() -> { if (l != null) l.onError(e); });
            }
        }).start();
    }
}
