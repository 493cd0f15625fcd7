package com.solvonex.albummanagement.collage.easyphotos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.engine.ImageEngine;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.setting.Setting;
import com.solvonex.albummanagement.ui.activity.ShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Collage editor. Lays the given photos out in a square collage, lets the user pick one of the
 * layouts that fit their number, and on done hands the collage bitmap (sticky EventBus event) to
 * ShareActivity together with the save folder and file name prefix, where it is saved or shared.
 */
public class PuzzleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String KEY_PUZZLE_PHOTOS = "keyOfPuzzlePhotos";
    private static final String KEY_PUZZLE_SAVE_DIR = "keyOfPuzzleSaveDir";
    private static final String KEY_PUZZLE_SAVE_NAME_PREFIX = "keyOfPuzzleSaveNamePrefix";

    /** Side of the finished collage in pixels. */
    private static final int PUZZLE_SIZE = 1080;
    /** Size the photos are loaded at; enough for the largest cell without holding full images. */
    private static final int PHOTO_LOAD_SIZE = 720;
    private static final int TEMPLATE_THUMB_SIZE = 160;

    private ImageView ivPuzzle;
    private TextView tvDone;
    private ProgressBar progressPuzzle;
    private RecyclerView rvTemplates;

    private List<Bitmap> photoBitmaps = new ArrayList<>();
    private List<RectF[]> templates = new ArrayList<>();
    private List<Bitmap> templateThumbs = new ArrayList<>();
    private TemplateAdapter templateAdapter;
    private Bitmap puzzleBitmap;

    /**
     * Opens the editor for photos; the collage will be saved in puzzleSaveDirPath with names
     * starting with puzzleSaveNamePrefix. imageEngine loads the photos. replaceCustom is part of
     * the callers' signature only: the editor does not replace photos.
     */
    public static void startWithPhotos(Activity act, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                       String puzzleSaveNamePrefix, int requestCode, boolean replaceCustom,
                                       ImageEngine imageEngine) {
        Setting.imageEngine = imageEngine;
        act.startActivityForResult(createIntent(act, photos, puzzleSaveDirPath, puzzleSaveNamePrefix), requestCode);
    }

    /**
     * As above, with the result going to fragment.
     */
    public static void startWithPhotos(Fragment fragment, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                       String puzzleSaveNamePrefix, int requestCode, boolean replaceCustom,
                                       ImageEngine imageEngine) {
        Setting.imageEngine = imageEngine;
        fragment.startActivityForResult(createIntent(fragment.getActivity(), photos, puzzleSaveDirPath,
                puzzleSaveNamePrefix), requestCode);
    }

    private static Intent createIntent(Context context, ArrayList<Photo> photos, String puzzleSaveDirPath,
                                       String puzzleSaveNamePrefix) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        intent.putParcelableArrayListExtra(KEY_PUZZLE_PHOTOS, photos);
        intent.putExtra(KEY_PUZZLE_SAVE_DIR, puzzleSaveDirPath);
        intent.putExtra(KEY_PUZZLE_SAVE_NAME_PREFIX, puzzleSaveNamePrefix);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_easy_photos);
        ivPuzzle = (ImageView) findViewById(R.id.iv_puzzle);
        tvDone = (TextView) findViewById(R.id.tv_done);
        progressPuzzle = (ProgressBar) findViewById(R.id.progress_puzzle);
        rvTemplates = (RecyclerView) findViewById(R.id.rv_puzzle_templates);
        rvTemplates.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvDone.setOnClickListener(this);

        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(KEY_PUZZLE_PHOTOS);
        new LoadPhotosTask(getApplicationContext(), photos).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_done) {
            if (puzzleBitmap == null) {
                return;
            }
            EventBus.getDefault().postSticky(puzzleBitmap);
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra(KEY_PUZZLE_SAVE_DIR, getIntent().getStringExtra(KEY_PUZZLE_SAVE_DIR));
            intent.putExtra(KEY_PUZZLE_SAVE_NAME_PREFIX, getIntent().getStringExtra(KEY_PUZZLE_SAVE_NAME_PREFIX));
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onPhotosLoaded(List<Bitmap> bitmaps, List<RectF[]> layouts, List<Bitmap> thumbs) {
        progressPuzzle.setVisibility(View.GONE);
        if (bitmaps.isEmpty()) {
            finish();
            return;
        }
        photoBitmaps = bitmaps;
        templates = layouts;
        templateThumbs = thumbs;
        templateAdapter = new TemplateAdapter();
        rvTemplates.setAdapter(templateAdapter);
        selectTemplate(0);
        tvDone.setEnabled(true);
    }

    private void selectTemplate(int index) {
        puzzleBitmap = renderPuzzle(templates.get(index), photoBitmaps, PUZZLE_SIZE);
        ivPuzzle.setImageBitmap(puzzleBitmap);
        templateAdapter.setSelected(index);
    }

    /**
     * Layouts for count photos as cells in unit coordinates (0..1), cell i holding photo i. Each
     * layout is a split into up to three rows (or columns) of up to three cells; layouts that come
     * out the same are kept once. For example 2 photos give side by side and one above the other.
     */
    static List<RectF[]> createTemplates(int count) {
        List<RectF[]> result = new ArrayList<>();
        int maxPerLine = Math.max(3, (count + 2) / 3);
        List<int[]> splits = new ArrayList<>();
        collectSplits(count, maxPerLine, new int[0], splits);
        for (int[] split : splits) {
            addIfNew(result, linesLayout(split, false));
            addIfNew(result, linesLayout(split, true));
        }
        return result;
    }

    private static void collectSplits(int remaining, int maxPerLine, int[] prefix, List<int[]> out) {
        if (remaining == 0) {
            out.add(prefix);
            return;
        }
        if (prefix.length == 3) {
            return;
        }
        for (int n = 1; n <= Math.min(maxPerLine, remaining); n++) {
            int[] next = new int[prefix.length + 1];
            System.arraycopy(prefix, 0, next, 0, prefix.length);
            next[prefix.length] = n;
            collectSplits(remaining - n, maxPerLine, next, out);
        }
    }

    /**
     * Line i of split.length equal lines holds split[i] equal cells; lines are rows, or columns when
     * columns is true.
     */
    private static RectF[] linesLayout(int[] split, boolean columns) {
        int total = 0;
        for (int n : split) {
            total += n;
        }
        RectF[] cells = new RectF[total];
        int index = 0;
        for (int line = 0; line < split.length; line++) {
            float lineStart = (float) line / split.length;
            float lineEnd = (float) (line + 1) / split.length;
            for (int cell = 0; cell < split[line]; cell++) {
                float cellStart = (float) cell / split[line];
                float cellEnd = (float) (cell + 1) / split[line];
                cells[index++] = columns
                        ? new RectF(lineStart, cellStart, lineEnd, cellEnd)
                        : new RectF(cellStart, lineStart, cellEnd, lineEnd);
            }
        }
        return cells;
    }

    private static void addIfNew(List<RectF[]> layouts, RectF[] layout) {
        for (RectF[] existing : layouts) {
            if (sameCells(existing, layout)) {
                return;
            }
        }
        layouts.add(layout);
    }

    private static boolean sameCells(RectF[] a, RectF[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (RectF cell : a) {
            boolean found = false;
            for (RectF other : b) {
                if (Math.abs(cell.left - other.left) < 0.001f && Math.abs(cell.top - other.top) < 0.001f
                        && Math.abs(cell.right - other.right) < 0.001f && Math.abs(cell.bottom - other.bottom) < 0.001f) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the photos into the cells of a size x size white square with equal gaps, each photo
     * scaled to fill its cell and cropped to the middle.
     */
    static Bitmap renderPuzzle(RectF[] cells, List<Bitmap> bitmaps, int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        float gap = size / 60f;
        float area = size - gap;
        for (int i = 0; i < cells.length; i++) {
            RectF cell = cells[i];
            RectF dst = new RectF(gap / 2 + cell.left * area + gap / 2, gap / 2 + cell.top * area + gap / 2,
                    gap / 2 + cell.right * area - gap / 2, gap / 2 + cell.bottom * area - gap / 2);
            Bitmap bitmap = bitmaps.get(i);
            canvas.drawBitmap(bitmap, centerCropSource(bitmap, dst.width() / dst.height()), dst, paint);
        }
        return result;
    }

    private static Rect centerCropSource(Bitmap bitmap, float ratio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((float) width / height > ratio) {
            int cropWidth = Math.round(height * ratio);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        int cropHeight = Math.round(width / ratio);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }

    /**
     * Loads the photos with Setting.imageEngine (unreadable ones are left out), then builds the
     * layouts and a thumbnail of each.
     */
    private class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final List<Photo> photos;
        private final List<Bitmap> bitmaps = new ArrayList<>();
        private List<RectF[]> layouts = new ArrayList<>();
        private final List<Bitmap> thumbs = new ArrayList<>();

        LoadPhotosTask(Context context, List<Photo> photos) {
            this.context = context;
            this.photos = photos;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (Photo photo : photos) {
                try {
                    Bitmap bitmap = Setting.imageEngine.getCacheBitmap(context, photo.path, PHOTO_LOAD_SIZE, PHOTO_LOAD_SIZE);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!bitmaps.isEmpty()) {
                layouts = createTemplates(bitmaps.size());
                for (RectF[] layout : layouts) {
                    thumbs.add(renderPuzzle(layout, bitmaps, TEMPLATE_THUMB_SIZE));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isFinishing()) {
                onPhotosLoaded(bitmaps, layouts, thumbs);
            }
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
        private int selected;

        void setSelected(int position) {
            int previous = selected;
            selected = position;
            notifyItemChanged(previous);
            notifyItemChanged(position);
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_puzzle_template_easy_photos, parent, false));
        }

        @Override
        public void onBindViewHolder(final TemplateHolder holder, int position) {
            holder.ivTemplate.setImageBitmap(templateThumbs.get(position));
            holder.itemView.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = holder.getAdapterPosition();
                    if (clicked != RecyclerView.NO_POSITION && clicked != selected) {
                        selectTemplate(clicked);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return templateThumbs.size();
        }

        class TemplateHolder extends RecyclerView.ViewHolder {
            final ImageView ivTemplate;

            TemplateHolder(View itemView) {
                super(itemView);
                ivTemplate = (ImageView) itemView.findViewById(R.id.iv_template);
            }
        }
    }
}
