/*
 * Splash screen shown at start-up. On create it starts a background check for a remembered user;
 * when a name comes back, it looks up that user's saved password, decrypts it and starts a login
 * task in the background. At the same time it posts a delayed message that opens the main screen
 * after three seconds and closes this one, without waiting for the login. It also holds helpers
 * that fetch a start-screen advert image URL, keep that image as a file at a fixed path and show
 * it, using a shared-preferences entry to tell whether the file is current.
 */
package com.dalvoza.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.core.sdk.core.BaseActivity;
import com.core.sdk.core.LogUtil;
import com.core.sdk.extra.task.ImageLoadTask;
import com.core.sdk.utils.AESUtil;
import com.core.sdk.utils.IOUtil;
import com.core.sdk.utils.ImageUtil;
import com.google.inject.Inject;
import com.dalvoza.R;
import com.dalvoza.db.AdvertDao;
import com.dalvoza.db.SharedPreferencesUtil;
import com.dalvoza.db.UserDao;
import com.dalvoza.model.User;
import com.dalvoza.task.AdvertStartLoadTask;
import com.dalvoza.task.CheckLoginStatus;
import com.dalvoza.task.UserLoginTask;
import com.dalvoza.util.PathUtil;

import java.util.List;

import roboguice.inject.InjectView;

public class GuideActivity extends BaseActivity {

    /**
     * Preferences key for the URL of the advert image currently on disk. A freshly fetched URL is
     * compared with it to decide whether the file must be downloaded again.
     */
    private static final String IMAGE_KEY = "start_advert_img";

    private static final String TAG = GuideActivity.class.getSimpleName();

    @Inject
    UserDao userDao;

    @Inject
    AdvertDao advertDao;

    @InjectView(R.id.act_guide_logo_top_iv)
    ImageView iv;
    AdvertStartLoadTask mAdvertStartLoadTask;

    Bitmap bitmap;

    /**
     * Written from the login-check callback and declared volatile, so another thread reading it
     * sees the latest value. It stays unknow until the check reports back.
     */
    private volatile LoginStatus mLoginStatus = LoginStatus.unknow;

    public enum LoginStatus {
        unknow,
        logined,
        not_logined
    }

    /**
     * Message code for the delayed move to MainActivity; executeMessage handles it.
     */
    private final int WHAT_NEXT_PAGE = 0x04;

    private volatile String username = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLoginState();
        // The 3000 ms delay is the whole splash time. Navigation does not wait for
        // checkLoginState, so the check or the login may still be running when this screen
        // finishes.
        sendEmptyMessageDelayed(WHAT_NEXT_PAGE, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.act_guide;
    }

    @Override
    public void executeMessage(Message msg) {
        super.executeMessage(msg);
        if (msg.what == WHAT_NEXT_PAGE) {
            startActivity(MainActivity.createIntent(getApplicationContext()));
            // Finishing removes the splash from the back stack, so pressing back on the main
            // screen does not return here.
            finish();
        }
    }

    private void checkLoginState() {
        new CheckLoginStatus(this) {
            @Override
            protected void onSuccess(String u) throws Exception {
                // A null or empty name means there is no remembered user, and the status becomes
                // not_logined.
                if (!TextUtils.isEmpty(u)) {
                    mLoginStatus = LoginStatus.logined;
                    username = u;
                    // This is always true at this point, because the status was set just above.
                    if (mLoginStatus == LoginStatus.logined) {
                        handLogin(username, getPwd(username));
                    }
                } else {
                    mLoginStatus = LoginStatus.not_logined;
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }
        }.execute();
    }

    private void handLogin(String u, String p) {
        // A null or whitespace-only password skips the login task entirely.
        if (p != null && p.trim().length() != 0) {
            new UserLoginTask(this, u, p) {
                @Override
                protected void onSuccess(User u) throws Exception {
                    super.onSuccess(u);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                }
            }.execute();
        }
    }

    /**
     * Walks every saved user for an exact, case-sensitive name match, then decrypts that user's
     * stored password. It returns null when there is no list, the list is empty or no name
     * matches. Any exception is printed and not rethrown.
     */
    private String getPwd(String username) {
        String pwd = null;
        try {
            List<User> userList = userDao.getUserList();
            if (userList != null && userList.size() > 0) {
                for (User user : userList) {
                    if (user.getName().equals(username)) {
                        pwd = user.getPassword();
                        pwd = AESUtil.decrypt("a", pwd);
                        break;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return pwd;
    }

    // load adverts an show
    private void loadStartAdverts() {
        // The task's result is the advert image URL. An empty URL clears the key and deletes the
        // file. A URL that differs from the stored one deletes the old file and starts a download
        // to the fixed path. For example, stored "x" and received "y" leads to a delete, a
        // download and storing "y"; receiving "x" again downloads nothing. The key is written at
        // once, before the download ends.
        mAdvertStartLoadTask = new AdvertStartLoadTask(this) {
            @Override
            protected void onSuccess(String t) throws Exception {
                super.onSuccess(t);
                LogUtil.d(tag, "t.imgUrl=" + t);
                if (TextUtils.isEmpty(t)) {
                    SharedPreferencesUtil.putString(GuideActivity.this, IMAGE_KEY, "");
                    deleteImageFile();
                } else {
                    String oldImage = SharedPreferencesUtil.getString(context, IMAGE_KEY, "");
                    if (!t.equals(oldImage)) {
                        deleteImageFile();
                        new ImageLoadTask(context, t, PathUtil.getStartAdvertImagePath()).execute();
                    }
                    SharedPreferencesUtil.putString(GuideActivity.this, IMAGE_KEY, t);
                }
            };
        };
        mAdvertStartLoadTask.execute();
    }

    private void deleteImageFile() {
        String filePath = PathUtil.getStartAdvertImagePath();
        if (IOUtil.fileExist(filePath)) {
            IOUtil.delete(filePath);
        }
    }

    /**
     * Shows the cached advert only when the key is non-empty and the file yields a bitmap.
     * Otherwise it shows the bundled start_ad drawable. FIT_XY stretches the image to the view's
     * bounds.
     */
    private void loadAdvertPicAndShow() {
        String data = SharedPreferencesUtil.getString(this, IMAGE_KEY, null);
        if (!TextUtils.isEmpty(data)) {
            String savePath = PathUtil.getStartAdvertImagePath();
            bitmap = getAdvImage(savePath);
            if (bitmap != null) { // check image valid
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageBitmap(bitmap);
            } else {// show the default one.
                iv.setImageResource(R.drawable.start_ad);
            }
        } else {
            iv.setImageResource(R.drawable.start_ad);
        }
    }

    private Bitmap getAdvImage(String savePath) {
        Bitmap bmp = null;
        try {
            // Files of 1024 bytes or less are treated as unusable: they are deleted and null is
            // returned, so the caller shows the default image. For example, an 800-byte file is
            // removed and the default is shown.
            if (IOUtil.getFileSize(savePath) > 1024) {
                bmp = ImageUtil.getBitmap(savePath);
            } else {
                IOUtil.delete(savePath);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        return bmp;
    }

    @Override
    public void finish() {
        super.finish();
    }

}
