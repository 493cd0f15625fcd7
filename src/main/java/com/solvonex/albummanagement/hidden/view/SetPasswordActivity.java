package com.solvonex.albummanagement.hidden.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.PatternFragment;
import com.solvonex.albummanagement.hidden.QuestionActivity;
import com.solvonex.albummanagement.hidden.view.callback.PasswordKeypad;
import com.solvonex.albummanagement.hidden.view.scope.AnimationDirection;
import com.solvonex.albummanagement.ui.activity.HiddenPhotosActivity;

/**
 * Sets (or, after a correct security answer, resets) the vault's pattern password. Once the
 * pattern is confirmed it is stored, then the security-question screen opens if no question is
 * saved yet, otherwise the hidden photos.
 */
public class SetPasswordActivity extends BaseSimpleActivity {

    private boolean mChangePassword;
    private String mLockMode;

    /**
     * @param keypadType     current keypad type ({@link PasswordKeypad#GESTURE_KEYPAD} or
     *                       {@link PasswordKeypad#NUMBER_KEYPAD})
     * @param changePassword true when an existing password is being replaced
     * @param lockMode       selected lock mode id, "-1" for none
     */
    public static void startActivity(Context context, int keypadType, boolean changePassword, String lockMode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(AppSetting.ABOUT_PASSWORD.DEFAULT_KEYPAD_TYPE, keypadType);
        intent.putExtra(AppSetting.ABOUT_PASSWORD.CHANGE_PASSWORD, changePassword);
        intent.putExtra(AppSetting.ABOUT_PASSWORD.SET_MODE_PASSWORD_ID, lockMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        mChangePassword = intent.getBooleanExtra(AppSetting.ABOUT_PASSWORD.CHANGE_PASSWORD, false);
        mLockMode = intent.getStringExtra(AppSetting.ABOUT_PASSWORD.SET_MODE_PASSWORD_ID);
        Firebase.getInstance(this).logEvent("设置密码界面", mChangePassword ? "重置密码" : "显示");
        // Only a pattern page exists, so the pattern fragment is shown for every keypad type.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, PatternFragment.newInstance(AnimationDirection.NODIR, false))
                    .commit();
        }
    }

    /**
     * Called by the pattern fragment once the pattern was drawn twice the same way.
     */
    public void onSetFinish(PatternFragment fragment) {
        AppSetting.setPatternPassword(fragment.getPassword());
        AppSetting.setDefaultKeypadType(PasswordKeypad.GESTURE_KEYPAD);
        if (mLockMode != null && !mLockMode.equals("-1")) {
            AppSetting.setModePassWord(mLockMode, true);
        }
        if (AppSetting.hasQuestionAnswer()) {
            startActivity(new Intent(this, HiddenPhotosActivity.class));
        } else {
            QuestionActivity.startActivity(this);
        }
        finish();
    }
}
