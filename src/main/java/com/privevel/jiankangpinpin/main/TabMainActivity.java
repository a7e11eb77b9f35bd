/*
 * Hosts the main screen with bottom navigation. NavFragment swaps fragments inside main_container
 * and reports a reselected tab back here, which is passed on to the fragment if it implements
 * OnTabReselectListener. A global layout listener keeps the soft keyboard height in the public
 * field height as a decimal string. The back key first steps back inside HeadlinesFragment when
 * that fragment can go back; otherwise a second press within 2 seconds finishes the activity.
 */
package com.privevel.jiankangpinpin.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.fragment.HeadlinesFragment;
import com.privevel.jiankangpinpin.main.nav.NavFragment;
import com.privevel.jiankangpinpin.main.nav.NavigationButton;
import com.privevel.jiankangpinpin.main.nav.OnTabReselectListener;

import java.util.Timer;
import java.util.TimerTask;

public class TabMainActivity extends AppCompatActivity implements NavFragment.OnNavigationReselectListener {
    private NavFragment mNavBar;
    // 软键盘高度（网页 getKeyboardHeight 读取）
    public String height = "0";
    // 头条未读数角标
    public TextView tvMsg1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        // 获取FragmentManager（这里用support包的FragmentManager）
        FragmentManager fm = getSupportFragmentManager();

        // 添加底部导航适配器
        mNavBar = (NavFragment) fm.findFragmentById(R.id.fag_nav);
        // The layout must hold a NavFragment with id fag_nav, because the cast and this call
        // assume it is present.
        mNavBar.setup(this, fm, R.id.main_container, this);
        tvMsg1 = findViewById(R.id.tvMsg1);
        final View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // The keyboard height is the decor view height minus the bottom of the visible frame:
            // with a root of 2000 and visible.bottom of 1200 it becomes "800", and a negative
            // difference is clamped to "0".
            height = String.valueOf(Math.max(0, root.getHeight() - visible.bottom));
        });
    }

    /**
     * 导航按钮再次被选中时的回调
     *
     * @param navigationButton 该导航按钮对应的按钮信息实体
     */
    @Override
    public void onReselect(NavigationButton navigationButton) {
        Fragment fragment = navigationButton.getFragment();
        if (fragment instanceof OnTabReselectListener) {
            // 然后回调给fragment处理，进行刷新操作
            ((OnTabReselectListener) fragment).onTabReselect();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled, so holding the key does not count
        // as extra presses.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mNavBar.getCurrentButton() != null
                    && mNavBar.getCurrentButton().getFragment() instanceof HeadlinesFragment) {
                HeadlinesFragment fragment = (HeadlinesFragment) mNavBar.getCurrentButton()
                        .getFragment();
                // When the headlines fragment can go back, the press is spent there and the exit
                // logic is not reached.
                if (fragment != null && fragment.canGoBack()) {
                    fragment.goBack();
                    return true;
                }
            }
            // Every other first back press is consumed here, so the default back behaviour never
            // runs.
            exitBy2Click();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The flag is static, so it is shared by every instance of this activity; it stays true for
     * 2000 ms after the first press.
     */
    private static Boolean isExit = false;

    /**
     * 双击返回键应用退出
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次返回,退出程序", Toast.LENGTH_SHORT).show();
            // The one-shot timer clears the flag after 2 seconds and then cancels itself, which
            // ends its thread.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
        }
    }


}
