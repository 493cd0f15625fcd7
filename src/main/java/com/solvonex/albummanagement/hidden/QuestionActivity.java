/*
 * Lets the user pick a security question from the string array R.array.question and type an
 * answer, then stores both through AppSetting before moving on to HiddenPhotosActivity. The
 * question field works as a dropdown: when it gains focus it shows a PopupWindow list, built on
 * first use and reused after, and picking an item updates mPosition and the field text. The done
 * button checks the answer, saves it, posts a ResultEvent with code 1004 on RxBus and opens the
 * hidden photos screen. The skip button opens that screen without saving. ButterKnife.bind in
 * onCreate fills the view fields that initView2 and the click handlers read.
 */
package com.solvonex.albummanagement.hidden;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.common.utils.InputMethodUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.dialog.BaseDialogFragment;
import com.solvonex.albummanagement.hidden.dialog.SimpleHintDialog;
import com.solvonex.albummanagement.hidden.rxbus.ResultEvent;
import com.solvonex.albummanagement.hidden.rxbus.RxBus;
import com.solvonex.albummanagement.hidden.view.BaseSimpleActivity;
import com.solvonex.albummanagement.hidden.view.RippleView;
import com.solvonex.albummanagement.ui.activity.HiddenPhotosActivity;

public class QuestionActivity extends BaseSimpleActivity {
    public static final String ACTION = "点击";
    public static final String CATEGORY = "设置密保问题";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_question)
    EditText mTvQuestion;
    @BindView(R.id.et_answer)
    EditText mEtAnswer;
    @BindView(R.id.tv_ignore)
    TextView mTvIgnore;
    @BindView(R.id.rv_ignore)
    RippleView mRvIgnore;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.rv_done)
    RippleView mRvDone;
    @BindView(R.id.ll_layout)
    LinearLayout mLlLayout;
    @BindView(R.id.rv_back)
    RippleView mRvBack;

    /**
     * Question texts loaded in initView2; mPosition and the popup list positions are indexes into
     * this array.
     */
    private String[] mQuestion = null;
    /**
     * Created by showPopupWindow the first time the question field gains focus, then shown again
     * on later focus.
     */
    private PopupWindow mPopupWindow;
    private ListView mListView;
    /**
     * Index of the chosen question; -1 until initView2 sets it to the stored index or to 0.
     */
    private int mPosition = -1;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivityFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), QuestionActivity.class);
        fragment.startActivity(intent);
    }

    protected void initView2() {

        mTvTitle.setText(R.string.security_question);
        loadSpinner();
        mRvIgnore.setVisibility(View.VISIBLE);


        // Returning false leaves the touch unconsumed, so the layout's own click handling (the
        // ll_layout case in onClick) still runs after the keyboard is hidden.
        mLlLayout.setOnTouchListener((v, event) -> {
            InputMethodUtils.hideSoftInput(QuestionActivity.this);
            return false;
        });

        // Input past 20 characters is rejected as it is typed, so the stored answer is at most 20
        // characters after trimming.
        mEtAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)}); //设置答案输入字符长度
        mQuestion = getResources().getStringArray(R.array.question);


        // A stored index of 0 or more is restored and shown; a negative one falls back to the
        // first question. For example, a stored 2 gives mPosition 2 and the field shows
        // mQuestion[2].
        if (AppSetting.getQuestion() >= 0) {
            mPosition = AppSetting.getQuestion();
            mTvQuestion.setText(mQuestion[AppSetting.getQuestion()]);
        } else {
            mPosition = 0;
            mTvQuestion.setText(mQuestion[0]);
        }

    }

    @OnClick({R.id.iv_back, R.id.rv_ignore, R.id.rv_done, R.id.ll_layout})
    public void onClick(View view) {
        // Each case logs an analytics event first, then acts and returns.
        switch (view.getId()) {
            case R.id.iv_back:
                Firebase.getInstance(this).logEvent("设置密保问题界面", "返回");
                finish();
                return;
            case R.id.rv_ignore:
                Firebase.getInstance(this).logEvent("设置密保问题界面", "ignore");
                // Leaves without storing a question or answer.
                startActivity(new Intent(this, HiddenPhotosActivity.class));
                finish();
                return;
            case R.id.ll_layout:
                Firebase.getInstance(this).logEvent("设置密保问题界面", "清除焦点");
                mEtAnswer.clearFocus();
                return;
            case R.id.rv_done:
                Firebase.getInstance(this).logEvent("设置密保问题界面", "完成");
                // A whitespace-only answer fails this check; saveQA trims it before storing.
                if (checkEdText() && mPosition != -1) {
                    // Saving comes before starting the next screen and finishing, so the answer is
                    // stored and the 1004 event posted while this activity is still alive.
                    saveQA();
                    startActivity(new Intent(this, HiddenPhotosActivity.class));
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_enter_the_answer), Toast.LENGTH_SHORT).show();
                }
                return;

        }
    }

    private void loadSpinner() {
        // On any focus change the keyboard is hidden; only on gaining focus is the popup shown, so
        // the field is used for choosing rather than typing.
        mTvQuestion.setOnFocusChangeListener((v, hasFocus) -> {

            InputMethodUtils.hideSoftInput(QuestionActivity.this);

            if (hasFocus) {
                if (mPopupWindow != null) {
                    // A failure to show the popup is printed instead of crashing the screen.
                    try {
                        mPopupWindow.showAsDropDown(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showPopupWindow(v);
                }
            }
        });
    }

    private void showPopupWindow(View view) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        mListView = popupView.findViewById(R.id.lv_question);
        mListView.setAdapter(new ArrayAdapter(this, R.layout.spinner_dropdown_tv, mQuestion));
        // The popup's dismiss listener clears focus from the question field, so focusing it again
        // fires this listener once more and reopens the list.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            Firebase.getInstance(this).logEvent("设置密保问题界面", "点击选择第" + position + "问题");
            QuestionActivity.this.mPosition = position;
            mTvQuestion.setText(mQuestion[position]);
            mPopupWindow.dismiss();
        });
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        mPopupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views, such as the list items.
        mPopupWindow.setTouchInterceptor((v, event) -> false);
        mPopupWindow.setOnDismissListener(() -> mTvQuestion.clearFocus());
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_white_radian_showder));
        try {
            mPopupWindow.showAsDropDown(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the chosen index and the trimmed answer, then posts ResultEvent 1004 on the RxBus for
     * any subscriber.
     */
    private void saveQA() {
        AppSetting.setQuestion(mPosition);
        AppSetting.setAnswer(mEtAnswer.getText().toString().trim());
        RxBus.getDefault().post(new ResultEvent(1004));
    }

    /**
     * True only when the answer has at least one non-whitespace character.
     */
    private boolean checkEdText() {
        return !TextUtils.isEmpty(mEtAnswer.getText().toString().trim());
    }

    /**
     * Logs a "shown" event each time it is called, then returns the layout.
     */
    @Override
    public int getLayout() {
        Firebase.getInstance(this).logEvent("设置密保问题界面", "显示");
        return R.layout.activity_question;
    }

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        initView2();
    }


    @Override
    public void onBackPressed() {
        // Leaves at once only when a question and answer are already stored; otherwise a hint
        // dialog is shown, and both its callbacks only defer to the base listener.
        if (!AppSetting.hasQuestionAnswer()) {
            SimpleHintDialog.showDialog(getSupportFragmentManager(), R.string.lock_question_pop, R.string.cancel, R.string.confirm, new BaseDialogFragment.OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                }

                @Override
                public void onRightClick(Object mInformation) {
                    super.onRightClick(mInformation);
                }
            });
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Finishes directly, without the hint dialog that onBackPressed may show.
     */
    @OnClick(R.id.rv_back)
    public void onViewClicked() {
        finish();
    }
}
