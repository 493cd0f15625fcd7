/*
 * Shows a horizontal list of selectable items (watermark stickers, borders, music, filters or
 * transition animations), or two title text fields, depending on the type given to setInit before
 * the view is created. onViewCreated builds ImageProcessBean items from parallel static arrays
 * through addStickersByType and addData. Each click then updates the checked flags and posts a
 * SetStickerEvent on the default EventBus. mOldSelectBean and mNewSelectBean keep the selection
 * from just before and just after the last click, so resetSelect can undo it and the getters can
 * report the new pick. In title mode the fragment answers a KeyBroadEvent of type 0 with the text
 * of both fields.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.ordinarybean.ImageProcessBean;
import com.solvonex.albummanagement.event.KeyBroadEvent;
import com.solvonex.albummanagement.event.SetStickerEvent;
import com.solvonex.albummanagement.ui.adpter.StickerTypeAdapter;
import com.solvonex.albummanagement.util.Check;
import com.solvonex.albummanagement.util.FFmpegUtil;
import com.solvonex.albummanagement.util.THEMES;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Des 水印、
 */

public class StickerFragment extends BaseFragment {
    /**
     * Type codes for setInit. TITLE, CROP and ROTATE have no item arrays, so addStickersByType
     * hides the list for them.
     */
    public static final int WATERMARK = 0;
    //封面的
    public static final int STYLE = 1;
    //音乐的
    public static final int MUSIC = 2;
    //滤镜的
    public static final int FILTER = 3;
    //动画的
    public static final int ANIMATION = 4;
    //标题的文字
    public static final int TITLE = 5;
    //裁剪的
    public static final int CROP = 6;
    //旋转的
    public static final int ROTATE = 7;
    //水印的位置
    public static final int[] STICKERS = new int[]{R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8};
    //水印的路径
    public static final String[] STICKERPATHS = new String[]{"stickers/icon_1.png", "stickers/icon_2.png", "stickers/icon_3.png", "stickers/icon_4.png", "stickers/icon_5.png", "stickers/icon_6.png", "stickers/icon_7.png", "stickers/icon_8.png"};
    //相框的位置
    public static final int[] BORDERS = new int[]{
            R.drawable.icon_1,
            R.drawable.icon1,
            R.drawable.icon2,
            R.drawable.icon3
    };
    //相框的路径
    public static final String[] BORDER_PATHS = new String[]{
            "stickers/icon_1.png",
            "boders/icon1.png",
            "boders/icon2.png",
            "boders/icon3.png"
    };
    //音乐的资源位置
    public static final int[] MUSICS = new int[]{R.drawable.music_1, R.drawable.music_2, R.drawable.music_3, R.drawable.music_4, R.drawable.music_5};
    //音乐的标题
    public static final int[] MUSIC_TITLES = new int[]{R.string.snow_mountain, R.string.sunset, R.string.deciduous_dusk, R.string.dream, R.string.sea_wave,};
    //音乐的路径
    public static final String[] MUSIC_PATHS = new String[]{"music/snowmountain.mp3", "music/sunset.mp3", "music/deciduousdusk.mp3", "music/dream.mp3", "music/seawave.mp3",};
    //音乐的英文名
    public static final String[] MUSIC_EN_NAMES = new String[]{"snowmountain", "sunset", "deciduousdusk", "dream", "seawave",};
    //滤镜的位置
    public static final int[] FILTERS = new int[]{R.drawable.vignette, R.drawable.pinky, R.drawable.gold, R.drawable.sky, R.drawable.rainy, R.drawable.foggy, R.drawable.noise, R.drawable.blueish, R.drawable.coffee, R.drawable.fall, R.drawable.diamond, R.drawable.soft};
    //滤镜的标题
    public static final int[] FILTER_TITLES = new int[]{R.string.vignette, R.string.pinky, R.string.gold, R.string.sky, R.string.rainy, R.string.foggy, R.string.noise, R.string.blueish, R.string.coffee, R.string.fall, R.string.diamond, R.string.soft};
    //滤镜的路径
    public static final String[] FILTER_PATHS = new String[]{"vignette", "pinky", "gold", "sky", "rainy", "foggy", "noise", "blueish", "coffee", "fall", "diamond", "soft",};
    //动画效果资源位置
    public static final THEMES[] ANIMATIONS = new THEMES[]{
            THEMES.Jalousie_Down_Up,
            THEMES.Jalousie_Left_Right,
            THEMES.Whole3D_Down_Up,
            THEMES.Whole3D_Up_Down,
            THEMES.Whole3D_Left_Right,
            THEMES.Whole3D_Right_Left,
            THEMES.SepartConbine_Down_Up,
            THEMES.SepartConbine_Up_Down,
            THEMES.SepartConbine_Left_Right,
            THEMES.SepartConbine_Right_Left,
            THEMES.RollInTurn_Down_Up,
            THEMES.RollInTurn_Up_Down,
            THEMES.RollInTurn_Left_Right,
            THEMES.RollInTurn_Right_Left,
            THEMES.Roll2D_Down_Up,
            THEMES.Roll2D_Up_Down,
            THEMES.Roll2D_Left_Right,
            THEMES.Roll2D_Right_Left

    };
    /**
     * These views are assigned by StickerFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.stickers_type_list)
    RecyclerView typeList;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.tv_end_title)
    TextView mTvEndTitle;
    @BindView(R.id.et_end_title)
    EditText mEtEndTitle;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.ll_start_title)
    LinearLayout mLlStartTitle;
    @BindView(R.id.ll_end_title)
    LinearLayout mLlEndTitle;
    /**
     * addStickers refills this same list instance in place and never reassigns it.
     */
    private List<ImageProcessBean> beans = new ArrayList<>();
    private StickerTypeAdapter mAdapter;
    /**
     * Starts as WATERMARK. It is read only in onViewCreated and the methods after it, so setInit
     * has to run first to take effect.
     */
    private int mSelectType = 0;
    private ImageProcessBean mNewSelectBean;//点击之后新标记的bean
    private ImageProcessBean mOldSelectBean;//点击之前原来的老的bean
    /**
     * Only passed on to the StickerTypeAdapter constructor.
     */
    private int mFragmentStyle = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeList.setLayoutManager(layoutManager);
        // mAdapter is still null here, so the notifyDataSetChanged call in addStickers is skipped,
        // and the adapter created below starts with the filled list.
        addStickersByType(mSelectType);
        // Paired with the unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        // In title mode no adapter is created and mAdapter stays null, which resetSelect and
        // addStickers check for.
        if (mSelectType == TITLE) {
            mLlTitle.setVisibility(View.VISIBLE);
            typeList.setVisibility(View.GONE);

        } else {
            typeList.setVisibility(View.VISIBLE);
            mLlTitle.setVisibility(View.GONE);
            mAdapter = new StickerTypeAdapter(getActivity(), beans, mFragmentStyle);
            typeList.setAdapter(mAdapter);
            // Example with FILTER items A, B, C where B is checked. Clicking B makes old B and new
            // null, and B becomes unchecked, so the event path is "". Clicking C instead makes old
            // B and new C, B unchecked and C checked. For WATERMARK and STYLE the clicked item is
            // always set checked and the new bean is never cleared.
            mAdapter.setOnItemClickListener((itemView, bean, position) -> {
                mNewSelectBean = bean;
                boolean isHasSingle = false;
                // One pass records the first checked bean as the old selection, clears the new one
                // on a repeat click in toggle modes, and unchecks every bean except the clicked
                // one.
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).isChecked() && !isHasSingle) {
                        mOldSelectBean = beans.get(i);
                        isHasSingle = true;
                    }
                    if (mNewSelectBean != null && beans.get(i).isChecked() && beans.get(i).equals(bean) && (mSelectType == MUSIC || mSelectType == FILTER || mSelectType == ANIMATION)) {
                        //如果原来能查到、且原来跟现在选择的一样且不为空的情况是去掉只进行置位，CHECKED值，不再重复赋值
                        mNewSelectBean = null;
                    }
                    if (i == position) {
                        //如果是三大点击才赋值
                        if (mSelectType == MUSIC || mSelectType == FILTER || mSelectType == ANIMATION)
                            beans.get(i).setChecked(!beans.get(i).isChecked());
                        else
                            beans.get(i).setChecked(true);
                    } else
                        beans.get(i).setChecked(false);
                }
                // Nothing was checked before this click, so there is nothing for resetSelect to
                // restore.
                if (!isHasSingle)
                    mOldSelectBean = null;
                mAdapter.notifyDataSetChanged();
                SetStickerEvent event = new SetStickerEvent();
                // The bean type was set to mSelectType in addData, so the event carries the mode
                // code.
                event.setType(bean.getType());
                //如果是三大点击才赋值
                if ((mSelectType == MUSIC || mSelectType == FILTER || mSelectType == ANIMATION) && !bean.isChecked())
                    event.setPath("");
                else
                    event.setPath(bean.getPath());
                // The else binds to the inner if. Outside animation mode no theme is set. Inside
                // it, a bean that was just unchecked sends THEMES.Normal.
                if (mSelectType == ANIMATION)//是动画
                    //如果是三大点击才赋值
                    if ((mSelectType == MUSIC || mSelectType == FILTER || mSelectType == ANIMATION) && !bean.isChecked())
                        event.setTHEMES(THEMES.Normal);
                    else
                        event.setTHEMES(bean.getTHEMES());
                // Of the arrays loaded, only music and filter beans get a name from addData.
                // Spaces are removed before it is sent.
                if (mSelectType != ANIMATION && !Check.isEmpty(bean.getName()))
                    event.setName(bean.getName().replace(" ", ""));
                EventBus.getDefault().post(event);
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Flips the old and new beans back when they differ, which reverses the last click. With old B
     * and new C, B is checked again and C unchecked. With new null after a deselect, B alone is
     * re-checked. When both are the same bean, nothing changes.
     */
    public void resetSelect() {
        if (mOldSelectBean != null && mOldSelectBean != mNewSelectBean)
            mOldSelectBean.setChecked(!mOldSelectBean.isChecked());
        if (mNewSelectBean != null && mOldSelectBean != mNewSelectBean)
            mNewSelectBean.setChecked(!mNewSelectBean.isChecked());
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the literal text "null" when nothing is selected or there is no English name. For
     * filters, nameEn equals the filter path because the same array is passed twice.
     */
    public String getNewSelectBeanName() {
        if (mNewSelectBean != null && !Check.isEmpty(mNewSelectBean.getNameEn()))
            return mNewSelectBean.getNameEn();
        else
            return "null";
    }

    /**
     * Empty string when no new selection exists, matching the path sent on a deselect.
     */
    public String getNewSelectBeanPath() {
        if (mNewSelectBean != null)
            return mNewSelectBean.getPath();
        else
            return "";
    }

    /**
     * THEMES.Normal when nothing is selected, as in the click handler's deselect case.
     */
    public THEMES getNewSelectBeanTheme() {
        if (mNewSelectBean != null)
            return mNewSelectBean.getTHEMES();
        else
            return THEMES.Normal;
    }

    /**
     * Must be called before onViewCreated. The style is handed only to the adapter.
     */
    public void setInit(int type, int style) {
        mSelectType = type;
        mFragmentStyle = style;
    }

    /**
     * Music and filter use the five-array addData, which also attaches display names. Animation
     * items are built from THEMES values rather than drawable and path arrays.
     */
    private void addStickersByType(int type) {
        if (type == WATERMARK) {
            addStickers(addData(mSelectType, STICKERS, STICKERPATHS));
        } else if (type == STYLE) {
            addStickers(addData(mSelectType, BORDERS, BORDER_PATHS));
        } else if (type == MUSIC) {
            addStickers(addData(mSelectType, MUSICS, MUSIC_PATHS, MUSIC_TITLES, MUSIC_EN_NAMES));
        } else if (type == FILTER) {
            addStickers(addData(mSelectType, FILTERS, FILTER_PATHS, FILTER_TITLES, FILTER_PATHS));
        } else if (type == ANIMATION) {
            addStickers(addData(mSelectType, ANIMATIONS));
        } else {
            typeList.setVisibility(View.GONE);
        }

    }

    /**
     * A null or empty list leaves the current items untouched.
     */
    private void addStickers(List<ImageProcessBean> beans) {
        if (beans != null && beans.size() > 0) {
            this.beans.clear();
            this.beans.addAll(beans);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ids and paths are parallel arrays, so paths needs at least ids.length entries or the loop
     * throws ArrayIndexOutOfBoundsException. Null ids gives an empty list, which addStickers
     * ignores.
     */
    private List<ImageProcessBean> addData(int type, int[] ids, String[] paths) {
        List<ImageProcessBean> beans = new ArrayList<>();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                ImageProcessBean bean = new ImageProcessBean();
                bean.setType(type);
                bean.setImageId(ids[i]);
                bean.setPath(paths[i]);
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * names holds string resource ids resolved with getString, which needs the fragment attached
     * to a context.
     */
    private List<ImageProcessBean> addData(int type, int[] ids, String[] paths, int[] names, String[] nameEns) {
        List<ImageProcessBean> beans = new ArrayList<>();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                ImageProcessBean bean = new ImageProcessBean();
                bean.setType(type);
                bean.setImageId(ids[i]);
                bean.setPath(paths[i]);
                bean.setName(getString(names[i]));
                bean.setNameEn(nameEns[i]);
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Animation beans get a theme and its drawable but no path or name.
     */
    private List<ImageProcessBean> addData(int type, THEMES[] themes) {
        List<ImageProcessBean> beans = new ArrayList<>();
        for (THEMES theme : themes) {
            ImageProcessBean bean = new ImageProcessBean();
            bean.setType(type);
            bean.setTHEMES(theme);
            bean.setImageId(theme.getThemeDrawable());
            beans.add(bean);
        }
        return beans;
    }


    /**
     * Focuses the tapped row's field and puts the cursor after its text. The keyboard is shown 100
     * ms later through postDelayed.
     */
    @OnClick({R.id.ll_start_title, R.id.ll_end_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_start_title:
                //移动光标到最后
                mEtTitle.requestFocus();
                mEtTitle.setSelection(mEtTitle.length());
                mEtTitle.postDelayed(() -> FFmpegUtil.showKeyBoard(mEtTitle), 100);

                break;
            case R.id.ll_end_title:
                //移动光标到最后
                mEtEndTitle.requestFocus();
                mEtEndTitle.setSelection(mEtEndTitle.length());
                mEtEndTitle.postDelayed(() -> FFmpegUtil.showKeyBoard(mEtEndTitle), 100);
                break;
        }
    }

    /**
     * Runs on the main thread. It replies to a type 0 event with a type 2 event carrying the start
     * and end titles, using "" for null text. Modes other than TITLE ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void keyBroadChange(KeyBroadEvent event) {
        if (event.getType() == 0 && mSelectType == TITLE) {
            EventBus.getDefault().post(new KeyBroadEvent(2, mEtTitle.getText() == null ? "" : mEtTitle.getText().toString(), mEtEndTitle.getText() == null ? "" : mEtEndTitle.getText().toString()));
        }
    }
}
