/*
 * Shows one row per image folder: a thumbnail of the folder's first image, the folder name, and a
 * date range from that image file's last-modified time to a matching end time. The end times come
 * from a second list read by the same index, so it must be as long as the folder list and in the
 * same order. Row taps are forwarded as positions to a listener set through the setter.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.ui.bean.ImgFolderBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlbumAllAdapter extends BaseRecyclerAdapter<ImgFolderBean, AlbumAllAdapter.StoryViewHolder> {

    private Context context;
    private List<ImgFolderBean> datas;
    /**
     * Epoch milliseconds, one per folder at the same index, used as the end of each row's date
     * range.
     */
    private List<Long> endtimeList;
    private OnItemClickListener onItemClickListener;

    private SimpleDateFormat sf = new SimpleDateFormat("MMMM", Locale.US);
    private SimpleDateFormat sf1 = new SimpleDateFormat("dd", Locale.US);
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy", Locale.US);

    public AlbumAllAdapter(Context context, List<ImgFolderBean> datas, List<Long> endtimeList) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
        this.endtimeList = endtimeList;
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final StoryViewHolder holder, final int position) {
        final ImgFolderBean bean = datas.get(position);
        RequestOptions options = new RequestOptions().error(R.drawable.iv_moren).placeholder(R.drawable.iv_moren);
        Glide.with(context).load(bean.getFistImgPath()).apply(options).into(holder.icon);
        // The start of the range is the modification time of the folder's first image file, not a
        // field of the folder.
        Date date1 = new Date(FileUtils.getFileLastModified(bean.getFistImgPath()));
        Date date2 = new Date(endtimeList.get(position));
        // Builds "month dd,yyyy - month dd,yyyy" with full English month names from the US-locale
        // formats. For example, when both ends fall in one month, that month name appears twice
        // with different days.
        String datestrong = sf.format(date1) + " " + sf1.format(date1) + "," + sf2.format(date1) + " - " + sf.format(date2) + " " + sf1.format(date2) + "," + sf2.format(date2);
        holder.date.setText(datestrong);
        holder.title.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is -1 once the row has been removed from the adapter, so taps
                // on such a row are dropped. The value reported is the position captured at bind
                // time.
                if (onItemClickListener != null && holder.getAdapterPosition() != -1) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_story_icon)
        ImageView icon;
        @BindView(R.id.tv_item_story_title)
        TextView title;
        @BindView(R.id.tv_item_story_date)
        TextView date;

        public StoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface OnItemClickListener {

        void onClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
