/*
 * Feeds a RecyclerView timeline of AlbumBean rows where each row is a date title, a photo or video
 * cell, a backup prompt, or an ad shown in a title slot, with the kind picked from the row's flag
 * and path. The adapter works on the same list object the caller passes in, and every selection
 * method changes the beans in place and then refreshes rows. Selection lives in each bean's
 * isChoose (0 outside selection mode, 1 selected, 2 selectable but unselected) plus a whole-day
 * flag on titles: a long press enters the mode, cell and title clicks toggle it, and public
 * methods select, clear or reset all rows. Changes are announced as ChangeMainTitleEvent over
 * EventBus, and taps and the backup button go to an OnItemClickListener. The backup row counts, on
 * an IO thread, the device media that has no cloud record and keeps that list for its button.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.john.greendaodemo.DBManagerClassifiy;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 时间线适配器
 */

public class PhotoMainAdapter extends BaseRecyclerAdapter<AlbumBean, RecyclerView.ViewHolder> {
    private static final String TAG = "PhotoMainAdapter";
    private final int TYPE_TITLE = 0;              //标题类型
    private final int TYPE_CONTENT = 1;            //内容类型
    private final int TYPE_BACKUP = 2;              //备份类型
    /**
     * Same object as the list given to the constructor, so positions here match the caller's list;
     * every listener indexes into it by position.
     */
    private ArrayList<AlbumBean> datas;
    private Context context;
    /**
     * When false, content cells get no long-press listener, so selection mode cannot be started
     * from a cell.
     */
    private boolean isMain = true;
    private OnItemClickListener onItemClickListener;
    /**
     * Title date parts: full month name, two-digit day and four-digit year, always in US English
     * whatever the device locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);

    public PhotoMainAdapter(Context context, List<AlbumBean> list) {
        super(context, list);
        this.context = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        datas = (ArrayList<AlbumBean>) list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_BACKUP ? new BackUpHolder(LayoutInflater.from(context).inflate(R.layout.item_backup,
                parent, false)) : viewType == TYPE_TITLE ? new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_title,
                parent, false)) : new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_main_content, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes the RecyclerView uses a GridLayoutManager; any other layout manager fails this
        // cast.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles and the backup prompt take 3 spans and cells take 1; with three columns,
                // for example, a heading fills its own line and photos sit three to a line.
                return (getItemViewType(position) != TYPE_TITLE && getItemViewType(position) != TYPE_BACKUP) ? 1 : 3;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final AlbumBean item = datas.get(position);


        if (getItemViewType(position) == TYPE_BACKUP) {
            BackUpHolder holder1 = (BackUpHolder) holder;
            // Starts a fresh background count every time this row is bound; the card keeps its old
            // state until the result arrives.
            setCount(holder1.mCvBackup, holder1.mTvContent);


            holder1.mTvBackup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // newPhotos is filled only after setCount's task finishes, so a tap before
                        // that, or with nothing to back up, does nothing.
                        if (newPhotos != null && newPhotos.size() > 0) {
                            onItemClickListener.jump2Cloud(newPhotos);
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_TITLE) {
            // Ad rows reuse the title layout: the date part is hidden and a native ad is loaded
            // into the frame on each bind.
            if (item.isAd()) {
                ((TitleViewHolder) holder).ad.setVisibility(View.VISIBLE);
                ((TitleViewHolder) holder).content.setVisibility(View.GONE);
                AdsUtils.loadNativeNoAnm(((TitleViewHolder) holder).ad.getContext(), ((TitleViewHolder) holder).ad, "photo_n", 0, AdsUtils.NATIVE_180);
            } else {
                if (item.getIsChoose() == 0) {
                    ((TitleViewHolder) holder).select.setVisibility(View.GONE);
                } else {
                    ((TitleViewHolder) holder).select.setVisibility(View.VISIBLE);
                }
                ((TitleViewHolder) holder).ad.setVisibility(View.GONE);
                ((TitleViewHolder) holder).content.setVisibility(View.VISIBLE);

                // The heading is TimeUtils' week text, then the month name, the two-digit day and
                // the year, parsed from the row's stored date string.
                Date date = SortDataByDate.string2Date(item.getAddDate());
            ((TitleViewHolder) holder).data.setText(TimeUtils.getUSWeek(date) + ", " + sf.format(date) + " " + sf1.format(date) + ", " + sf2.format(date));
            ((TitleViewHolder) holder).select.setOnClickListener(new ChooseOnDayClickListener(position));
            // The label follows the whole-day flag: once the day is fully chosen, the button
            // offers to unselect it.
            if (item.isChooseOneDay()) {
                ((TitleViewHolder) holder).select.setText(R.string.unselect);
            } else {
                ((TitleViewHolder) holder).select.setText(R.string.selected_tip);
            }
            }
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            // 0 hides the selection frame, 1 shows it with the checked icon and 2 shows it with
            // the unchecked icon.
            if (item.getIsChoose() == 0) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.GONE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
            } else if (item.getIsChoose() == 1) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_select);
            } else if (item.getIsChoose() == 2) {
                ((ContentViewHolder) holder).flSelect.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).ivSelect.setImageResource(R.drawable.photo_notselect);
            }

            String path = item.getPath();
            if (!TextUtils.isEmpty(path)) {
                // flag 0 is shown as an image with no badge and flag 1 as a video with a duration
                // badge; both use the same placeholder and error drawable.
                if (item.getFlag() == 0) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.GONE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.GONE);

                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);


                    Glide.with(context).load(path)
                            .apply(options)
                            .into(((ContentViewHolder) holder).iv);
                } else if (item.getFlag() == 1) {
                    ((ContentViewHolder) holder).isVideo.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).duration.setText(SortDataByDate.string2Duration(item.getDuration()));

                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.iv_moren)
                            .placeholder(R.drawable.iv_moren);
                    Glide.with(context).load(path).apply(options).into(((ContentViewHolder) holder).iv);
                }
            }

            // Listeners capture the holder's current adapter position; when it has none
            // (NO_POSITION), no listeners are set on this bind.
            final int position1 = holder.getAdapterPosition();

            if (position1 != RecyclerView.NO_POSITION) {
                if (isMain) {
                    holder.itemView.setOnLongClickListener(new LongClickListener(position1));
                }

                ((ContentViewHolder) holder).flSelect.setOnClickListener(new ItemChooseClickListener(position1));


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The path is read from datas at click time, using the captured index.
                            onItemClickListener.onClick(v, datas.get(position1).getPath());
                        }
                    }
                });
            }
        }
    }

    /**
     * Items from setCount's last run that have no cloud record; the backup button reads this list.
     */
    private List<PhotoUpImageItem> newPhotos;
    private void setCount(final CardView cardView, final TextView textView) {
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, List<PhotoUpImageItem>>("") {
            @Override
            public List<PhotoUpImageItem> doInIOThread(Object o) {
                // On the IO thread: loads the cloud records and all device images and videos, then
                // keeps each item whose path isHaveCloudByPath does not find. For example, 10
                // images and 2 videos with 7 paths in the cloud give 5 items.
                List<CloudeFileBean> cloudFiles = DBManagerClassifiy.getInstance(context).getCloudeFile();
                List<PhotoUpImageItem> needUpload = new ArrayList<>();
                List<AlbumBean> images = TCommonUtils.getAllImages(context);
                List<AlbumBean> videos = TCommonUtils.getAllVideos(context);
                List<AlbumBean> img_vidso = new ArrayList<>();
                if (images != null && images.size() > 0) {
                    img_vidso.addAll(images);
                }
                if (videos != null && videos.size() > 0) {
                    img_vidso.addAll(videos);
                }
                if (img_vidso.size() > 0) {
                    for (AlbumBean bean : img_vidso) {
                        if (!TCommonUtils.isHaveCloudByPath(bean.getPath(), cloudFiles)) {
                            PhotoUpImageItem item = new PhotoUpImageItem();
                            item.setDisPlayName(bean.getDisplayName());
                            item.setImagePath(bean.getPath());
                            needUpload.add(item);
                        }
                    }
                }
                return needUpload;
            }

            @Override
            public void doInUIThread(List<PhotoUpImageItem> s) {
                if (newPhotos == null) {
                    newPhotos = new ArrayList<>();
                }
                newPhotos.clear();
                newPhotos.addAll(s);
                if(cardView != null){
                    if(newPhotos.size() > 0){
                        cardView.setVisibility(View.VISIBLE);
                        String string = context.getString(R.string.find_new) + "<font color='#FB8454'> " + newPhotos.size() + " </font>" + context.getString(R.string.photos_back);
                        textView.setText(Html.fromHtml(string));
                    }else{
                        cardView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    //设置可选模式
    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }

    //播放震动效果
    private void playVibration() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }


    /**
     * 获取Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // flag 4 marks the backup row whatever its path; otherwise an empty or null path means a
        // title or title-slot ad. For example, flag 1 with a path gives TYPE_CONTENT.
        String path = datas.get(position).getPath();
        return datas.get(position).getFlag() == 4 ? TYPE_BACKUP : TextUtils.isEmpty(path) ? TYPE_TITLE : TYPE_CONTENT;
    }

    /**
     * 内容view holder
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_photo)
        ImageView iv;
        @BindView(R.id.iv_item_photo_main_is_video_tip)
        ImageView isVideo;
        @BindView(R.id.tv_item_photo_main_video_duration)
        TextView duration;
        @BindView(R.id.iv_item_photo_main_select)
        ImageView ivSelect;
        @BindView(R.id.fl_item_photo_main_select)
        FrameLayout flSelect;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class; a missing or
            // mistyped view throws here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 标题view holder
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_photo_main_title_date)
        TextView data;
        @BindView(R.id.tv_item_photo_main_title_select)
        TextView select;
        @BindView(R.id.title_content)
        LinearLayout content;
        @BindView(R.id.title_ad)
        FrameLayout ad;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 照片备份view holder
     */
    public class BackUpHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_backup)
        TextView mTvBackup;
        @BindView(R.id.view_back)
        View mViewBack;
        @BindView(R.id.cv_backup)
        CardView mCvBackup;


        public BackUpHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 长按监听器
     */
    private class LongClickListener implements View.OnLongClickListener {
        int a;

        public LongClickListener(int position) {
            a = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // The pressed item becomes 1. Every other row not already 1 becomes 2, title and
            // backup rows included. Returning true consumes the long press, so the click
            // listener does not fire on release.
            playVibration();

            for (int i = 0; i < datas.size(); i++) {
                AlbumBean data = datas.get(i);

                if (i == a) {
                    data.setIsChoose(1);
                } else {
                    if (data.getIsChoose() != 1) {
                        data.setIsChoose(2);
                        // Rechecks the pressed cell's day each time a row moves to 2; the day's
                        // title is marked only if every photo up to the next title is 1.
                        setSelectIconStatus(true, a);
                    }
                }
            }

            notifyDataSetChanged();
            EventBus.getDefault().post(new ChangeMainTitleEvent(0));
            return true;
        }
    }

    //更新单选按钮状态
    private void setSelectIconStatus(boolean checkOrunCheck, int s) {
        // Finds the day's title by stepping back from s over rows that have a path or are ads,
        // stopping at the first row above with a null path that is not an ad.
        int b = s;
        while (b < datas.size() && (datas.get(b).getPath() != null || datas.get(b).isAd())) {
            b--;
        }
        boolean chooseOneDay = datas.get(b).isChooseOneDay();    //这一天全选了状态

        if (checkOrunCheck) {
            if (!chooseOneDay) {
                // Steps forward over ads and selected photos. Stopping at the list end or at a row
                // with a null path (the next title) means every photo of the day is 1. [T, P(1),
                // P(1), T2] stops at index 3, so T gets the flag; [T, P(1), P(2)] stops at the
                // P(2), so it does not.
                int a = b + 1;

                //遍历这一天的item，如果全部选中，则全选图标亮
                while (a < datas.size()
                        && (datas.get(a).isAd() || (datas.get(a).getPath() != null
                        && datas.get(a).getIsChoose() == 1))) {
                    a++;
                }
                if (a >= datas.size() || datas.get(a).getPath() == null) {
                    datas.get(b).setChooseOneDay(true);
                    notifyItemChanged(b,"haha");
                }
            }
        } else {
            // Unchecking any photo clears the day flag, because the day can no longer be fully
            // chosen.
            if (chooseOneDay) {
                datas.get(b).setChooseOneDay(false);
                notifyItemChanged(b,"haha");
            }
        }
    }

    private class ItemChooseClickListener implements View.OnClickListener {
        int a;

        public ItemChooseClickListener(int position) {
            a = position;
        }

        @Override
        public void onClick(View v) {
            AlbumBean data = datas.get(a);
            int isChoose = data.getIsChoose();
            // Toggles only between 1 and 2; a row in state 0 keeps its state but is still
            // refreshed and announced.
            if (isChoose == 1) {

                data.setIsChoose(2);
                setSelectIconStatus(false, a);
            } else if (isChoose == 2) {

                data.setIsChoose(1);
                setSelectIconStatus(true, a);
            }

            notifyItemChanged(a,"haha");
            EventBus.getDefault().post(new ChangeMainTitleEvent(9));
        }
    }

    private class ChooseOnDayClickListener implements View.OnClickListener {
        int a;
        int b;

        public ChooseOnDayClickListener(int position) {
            a = position;
        }

        @Override
        public void onClick(View v) {
            // Walks forward from the title over photo and ad rows up to the next null-path row or
            // the list end, setting each to 2 if the day was fully chosen and to 1 if not, then
            // flips the title's flag.
            if (datas.get(a).isChooseOneDay()) {   //全部不选
                b = a;
                b++;
                while (b < datas.size()
                        && (datas.get(b).getPath() != null
               ||( datas.get(b).isAd()))) {
                    datas.get(b).setIsChoose(2);
                    b++;
                }
                datas.get(a).setChooseOneDay(false);

                // The range runs from a for b - a items and includes the title: a title at 4 with
                // three photos stops b at 8 and refreshes 4 to 7.
                notifyItemRangeChanged(a, b - a,"haha");
            } else {
                b = a;
                b++;
                while (b < datas.size()
                        && (datas.get(b).getPath() != null ||
                        (datas.get(b).isAd()))) {
                    datas.get(b).setIsChoose(1);
                    b++;
                }
                datas.get(a).setChooseOneDay(true);

                notifyItemRangeChanged(a, b - a,"haha");
            }

            // Posts (5, 0) while any row is still in state 1 or 2, and (5, 1) when none is.
            if (getSelectCount(1) || getSelectCount(2)) {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 0));
            } else {
                EventBus.getDefault().post(new ChangeMainTitleEvent(5, 1));
            }
        }
    }

    //是否有指定选中状态的item
    private boolean getSelectCount(int sflag) {
        // Counts over every row, titles included, and only reports whether the count is above
        // zero.
        int a = 0;
        for (AlbumBean data : datas) {
            a = data.getIsChoose() == sflag ? a + 1 : a;
        }
        return a > 0;
    }

    //统计选中的图片数量
    public int getSelectCount() {
        int a = 0;
        for (AlbumBean data : datas) {
            a = (data.getPath() != null && data.getIsChoose() == 1 && !data.isAd()) ? a + 1 : a;
        }
        return a;
    }

    public List<AlbumBean> getSelectedItems() {
        List<AlbumBean> selectItems = new ArrayList<>();
        for (AlbumBean data : datas) {
            // Like getSelectCount(), only selected rows that have a path and are not ads.
            if (data.getPath() != null && data.getIsChoose() == 1 && !data.isAd()) {
                selectItems.add(data);
            }
        }
        return selectItems;
    }

    //全选
    public void selectAllItem() {
        for (AlbumBean data : datas) {
            // Only rows with a path are set; the titles' whole-day flags are left as they are.
            if (data.getPath() != null) {
                data.setIsChoose(1);
            }
        }
        notifyItemRangeChanged(0, datas.size(),"haha");
    }

    //全不选
    public void unSelectAllItem() {
        for (AlbumBean data : datas) {
            // Photo rows become 2 and stay in selection mode; rows without a path only lose their
            // whole-day flag.
            if (data.getPath() != null) {
                data.setIsChoose(2);
            } else {
                data.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(),"haha");
    }

    //重置所有item
    public void resetAllItem() {
        // Leaves selection mode: rows with a path go back to 0, and rows without a path also go
        // back to 0 and get their whole-day flag cleared.
        for (AlbumBean data : datas){
            if (data.getPath() != null) {
                data.setIsChoose(0);
            }else{
                data.setIsChoose(0);
                data.setChooseOneDay(false);
            }
        }
        notifyItemRangeChanged(0, datas.size(),"haha");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onClick receives the tapped cell's path; jump2Cloud receives the non-empty list from the
     * last backup count.
     */
    public interface OnItemClickListener {
        void onClick(View view, String path);

        void jump2Cloud(List<PhotoUpImageItem> images);
    }

}
