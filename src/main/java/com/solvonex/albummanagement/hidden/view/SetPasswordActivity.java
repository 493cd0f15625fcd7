package com.solvonex.albummanagement.hidden.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.PatternFragment;
import com.solvonex.albummanagement.hidden.QuestionActivity;
import com.solvonex.albummanagement.hidden.view.callback.OnValidatePasswordListener;
import com.solvonex.albummanagement.hidden.view.callback.PasswordKeypad;
import com.solvonex.albummanagement.hidden.view.scope.AnimationDirection;
import com.solvonex.albummanagement.ui.activity.HiddenPhotosActivity;

/**
 * Sets (or, after a correct security answer, resets) the vault's pattern or 4-digit number
 * password. Once it is confirmed it is stored, then the security-question screen opens if no
 * question is saved yet, otherwise the hidden photos.
 */
public class SetPasswordActivity extends BaseSimpleActivity implements OnValidatePasswordListener {

    private static final int PIN_LENGTH = 4;
    private static final String KEY_NUMBER_KEYPAD = "number_keypad";
    private static final String KEY_FIRST_PIN = "first_pin";

    private boolean mChangePassword;
    private String mLockMode;
    private NumberKeypadView mNumberKeypad;
    private TextView mTvPrompt;
    private String mFirstPin;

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
        if (savedInstanceState != null ? savedInstanceState.getBoolean(KEY_NUMBER_KEYPAD)
                : (intent.getIntExtra(AppSetting.ABOUT_PASSWORD.DEFAULT_KEYPAD_TYPE, PasswordKeypad.GESTURE_KEYPAD)
                == PasswordKeypad.NUMBER_KEYPAD)) {
            useNumberKeypad();
            if (savedInstanceState != null) {
                mFirstPin = savedInstanceState.getString(KEY_FIRST_PIN);
                if (mFirstPin != null) {
                    mTvPrompt.setText(R.string.confirm_pin);
                }
            }
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, PatternFragment.newInstance(AnimationDirection.NODIR, false))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_NUMBER_KEYPAD, mNumberKeypad != null);
        outState.putString(KEY_FIRST_PIN, mFirstPin);
    }

    /**
     * Called by the pattern fragment once the pattern was drawn twice the same way.
     */
    public void onSetFinish(PatternFragment fragment) {
        AppSetting.setPatternPassword(fragment.getPassword());
        finishSetting(PasswordKeypad.GESTURE_KEYPAD);
    }

    /**
     * Shows the number keypad in place of the pattern; called by the pattern fragment's change-mode
     * button.
     */
    public void useNumberKeypad() {
        Fragment pattern = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (pattern != null) {
            getSupportFragmentManager().beginTransaction().remove(pattern).commit();
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        mTvPrompt = new TextView(this);
        mTvPrompt.setTextColor(getResources().getColor(R.color.color_343434));
        mTvPrompt.setText(R.string.first_pin);
        page.addView(mTvPrompt);
        mNumberKeypad = new NumberKeypadView(this);
        mNumberKeypad.setOnValidatePasswordListener(this);
        page.addView(mNumberKeypad);
        ((ViewGroup) findViewById(R.id.fl_content)).addView(page);
    }

    /**
     * Two-step entry as for the pattern: the first 4 digits are kept, the next 4 must match them.
     */
    @Override
    public void onValidatePassword(String password) {
        if (password.length() < PIN_LENGTH) {
            return;
        }
        if (mFirstPin == null) {
            mFirstPin = password;
            mNumberKeypad.clear();
            mTvPrompt.setText(R.string.confirm_pin);
        } else if (mFirstPin.equals(password)) {
            AppSetting.setNumberPassword(password);
            finishSetting(PasswordKeypad.NUMBER_KEYPAD);
        } else {
            mTvPrompt.setText(R.string.pin_try_again);
            mNumberKeypad.shakeAnimation();
        }
    }

    private void finishSetting(int keypadType) {
        AppSetting.setDefaultKeypadType(keypadType);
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
