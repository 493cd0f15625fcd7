/*
 * Lets the user set a pattern lock by drawing it twice inside SetPasswordActivity.
 * MaterialLockView passes each finished drawing to onValidatePassword. That method rejects short
 * patterns, stores the first valid one, and on a matching second drawing saves it as the confirmed
 * password and calls the activity's onSetFinish. A mismatch shakes the lock view and keeps the
 * first pattern. The reset button clears both stages, and the change-mode button asks the activity
 * to switch to a number keypad. Enter and exit animations follow the direction argument set by
 * newInstance.
 */
package com.solvonex.albummanagement.hidden;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.animation.MoveAnimation;
import com.solvonex.albummanagement.hidden.view.MaterialLockView;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.solvonex.albummanagement.hidden.view.callback.OnTouchStartListener;
import com.solvonex.albummanagement.hidden.view.callback.OnValidatePasswordListener;
import com.solvonex.albummanagement.hidden.view.scope.AnimationDirection;

/**
 * Set pattern password fragment
 */
public class PatternFragment extends BaseSimpleFragment implements OnValidatePasswordListener {

    /**
     * Length, in milliseconds, of each move animation.
     */
    private static final long DURATION = 500;

    private static final String TAG = PatternFragment.class.getSimpleName();

    @BindView(R.id.tv_set_pattern)
    TextView mTvSetPattern;
    @BindView(R.id.mlv)
    MaterialLockView mMlv;

    @BindView(R.id.tv_chang_model)
    TextView mTvChangModel;
    @BindView(R.id.tv_reset)
    TextView mTvReset;

    /**
     * First drawn pattern, awaiting confirmation
     */
    private String mPassword = null;

    /**
     * Confirm password
     */
    private String mConfirmPassword = null;

    private OnTouchStartListener mOnTouchStartListener;


    public static PatternFragment newInstance(@AnimationDirection int direction, boolean needSwitch) {
        Bundle args = new Bundle();
        PatternFragment fragment = new PatternFragment();
        fragment.setArguments(args);

        // Values are put after setArguments; this works because getArguments returns that same
        // Bundle.
        fragment.getArguments().putInt("direction", direction);
        fragment.getArguments().putBoolean("needSwitch", needSwitch); //whether the change-mode option is shown

        return fragment;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        Log.e(TAG, "onCreateAnimation: " + getArguments().getInt("direction"));
        // Directions 1 to 4 are passed through unchanged to MoveAnimation; any other value returns
        // null, so no custom animation runs.
        switch (getArguments().getInt("direction")) {
            case 1:
                animation = MoveAnimation.create(1, enter, DURATION);
                break;
            case 2:
                animation = MoveAnimation.create(2, enter, DURATION);
                break;
            case 3:
                animation = MoveAnimation.create(3, enter, DURATION);
                break;
            case 4:
                animation = MoveAnimation.create(4, enter, DURATION);
                break;

        }
        return animation;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_pattern;
    }

    @Override
    public void onCreated(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("图案锁界面", "显示");
        if (getArguments() != null)
            mTvChangModel.setVisibility(getArguments().getBoolean("needSwitch", true) ? View.VISIBLE : View.GONE);
        mMlv.setOnValidatePasswordListener(this);
        mMlv.setOnPatternListener(new MaterialLockView.OnPatternListener() {

            @Override
            public void onPatternStart() {
                // The prompt changes as soon as drawing begins, before the pattern is reported.
                mTvSetPattern.setText(R.string.release_finger);
            }
        });
        initPromptView();
        // Makes the change-mode text visible whatever needSwitch held above, and hides reset until
        // a first pattern is stored.
        mTvChangModel.setVisibility(View.VISIBLE);
        mTvReset.setVisibility(View.GONE);

    }

    @OnClick({R.id.tv_chang_model, R.id.tv_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chang_model:
                Firebase.getInstance(getActivity()).logEvent("图案锁界面", "改变密码模式");
                // useNumberKeypad is called only when the host is SetPasswordActivity; otherwise
                // only the button visibility changes.
                if (getActivity() instanceof SetPasswordActivity) {
                    ((SetPasswordActivity) getActivity()).useNumberKeypad();
                }
                mTvChangModel.setVisibility(View.VISIBLE);
                mTvReset.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                Firebase.getInstance(getActivity()).logEvent("图案锁界面", "重置");
                // Resets to the first stage: with both stored patterns cleared, the next drawing
                // becomes the new first pattern.
                initPromptView();
                mMlv.clear();
                mPassword = null;
                mConfirmPassword = null;
                mTvReset.setVisibility(View.GONE);
                mTvChangModel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onValidatePassword(String password) {
        // A string shorter than 4 characters is rejected; any first-stage pattern already stored
        // is kept, even though the reset button is hidden.
        if (password.length() < 4) { // At least 4 points to draw a pattern
            mTvChangModel.setVisibility(View.VISIBLE);
            mTvReset.setVisibility(View.GONE);
            wrong();
            mTvSetPattern.setText(R.string.error_at_least_4);
            return;
        }

        // First stage: drawing "1235" stores it, clears the view and asks the user to confirm.
        if (mPassword == null) {
            mTvReset.setVisibility(View.VISIBLE);
            mTvChangModel.setVisibility(View.GONE);
            mPassword = password;
            mMlv.clear();
            mTvSetPattern.setText(R.string.confirm_pattern);
            return;
        }

        // Second stage: drawing "1235" again confirms it; mPassword goes back to null, while
        // getPassword returns "1235" from mConfirmPassword.
        if (mPassword.equals(password)) {
            initPromptView();
            mMlv.clear();
            mPassword = null;
            mConfirmPassword = password;
            FragmentActivity a = getActivity();
            if (a instanceof SetPasswordActivity) {
                ((SetPasswordActivity) a).onSetFinish(this);
            }
        } else {
            // On a mismatch the first pattern stays stored, so the user can try the confirmation
            // again or press reset.
            mTvSetPattern.setText(R.string.pattern_try_again);
            mTvReset.setVisibility(View.VISIBLE);
            mTvChangModel.setVisibility(View.GONE);
            wrong();
        }
    }

    private void initPromptView() {
        mTvSetPattern.setText(R.string.first_pattern);
    }

    public void wrong() {
        // Disables input while the shake runs, then re-enables the view and clears the pattern;
        // the Wrong display mode is set right after the animation starts, so the error look shows
        // during the shake.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mMlv.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMlv.setEnabled(true);
                mMlv.clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mMlv.startAnimation(shake);

        mMlv.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
    }

    public void clearPassword() {
        mMlv.clear();
    }

    public String getPassword() {
        // Null until a pattern is confirmed, and null again after reset.
        return mConfirmPassword;
    }

    public void setOnTouchStartListener(OnTouchStartListener listener) {
        this.mOnTouchStartListener = listener;
    }

}
