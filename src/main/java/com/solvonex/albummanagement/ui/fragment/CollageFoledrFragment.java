/*
 * Lists the device's photo folders so one can be picked as the source for a puzzle or a film. When
 * AppSetting reports permission, the album model is fetched on an IO thread and the list is built
 * on the UI thread, but only if the model has at least one folder. A click looks up that folder's
 * photos. Depending on the "type" argument, it then opens the puzzle picker with the host's
 * current selection, or the film picker for a result.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.collage.easyphotos.models.album.AlbumModel;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.AlbumItem;
import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;
import com.solvonex.albummanagement.collage.easyphotos.ui.adapter.AlbumItemsAdapter;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.ui.activity.ChooseImageMakeFilmFromFolderActivity;
import com.solvonex.albummanagement.ui.activity.PuzzleActivityNew;
import com.solvonex.albummanagement.ui.activity.PuzzleImageActivity;
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.util.ArrayList;

public class CollageFoledrFragment extends BaseFragment implements AlbumItemsAdapter.OnClickListener{

    private View mViewInflater;
    private RecyclerView rvPhotos;
    private AlbumItemsAdapter albumItemsAdapter;
    private AlbumModel mAlbumModel;
    /**
     * Picks the branch taken on click and defaults to "puzzle". If an argument bundle lacks
     * "type", getString returns null and clicks open nothing.
     */
    private String type = "puzzle";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("CollageFragment", "initView");
        // Inflated without a parent. initData runs here so loading starts as soon as the root
        // exists, and initPhotos later finds the list inside this root.
        mViewInflater = inflater.inflate(R.layout.fragment_collage_new, null);
        initData();
        return mViewInflater;
    }

    @Override
    protected void initData() {
        // Without permission no model is loaded, mAlbumModel stays null and the list is never set
        // up.
        if(AppSetting.getHavePermission()) {
            RxJavaUtils.executeAsyncTask(new RxAsyncTask<Object, AlbumModel>("") {
                @Override
                public AlbumModel doInIOThread(Object param) {
                    return AlbumModel.getInstance(getActivity());
                }

                @Override
                public void doInUIThread(AlbumModel result) {
                    mAlbumModel = result;
                    initView();
                }
            });
        }

        if (getArguments() != null){
            type = getArguments().getString("type");
        }
    }

    private void initView() {
        if (mAlbumModel != null) {
            // An empty folder list leaves rvPhotos without an adapter.
            if (!mAlbumModel.getAlbumItems().isEmpty()) {
                initPhotos();
            }
        }
    }

    private void initPhotos() {
        rvPhotos = (RecyclerView) mViewInflater.findViewById(R.id.rv_photos);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        ArrayList<Object> albumItems = new ArrayList<>(mAlbumModel.getAlbumItems());

        albumItemsAdapter = new AlbumItemsAdapter(getActivity(), albumItems, 0, this);
        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setAdapter(albumItemsAdapter);

    }

    @Override
    public void onAlbumItemClick(int position, int count) {
        // count selects the photos and position selects the folder name. Nothing opens when the
        // photo list is null or empty or the fragment is detached.
        ArrayList<Photo> currAlbumItemPhotos = mAlbumModel.getCurrAlbumItemPhotos(count);
        if (currAlbumItemPhotos != null && currAlbumItemPhotos.size() > 0 && getActivity() != null) {
            if ("puzzle".equals(type)) {
                Intent intent = new Intent(getActivity(), PuzzleImageActivity.class);
                intent.putExtra("puzzleBeans", currAlbumItemPhotos);
                // Assumes the host activity is PuzzleActivityNew and passes its current selection
                // along.
                intent.putExtra("selectBeans",((PuzzleActivityNew)getActivity()).getSelectBeans());
                intent.putExtra("title", mAlbumModel.getAlbumItems().get(position).name);
                getActivity().startActivity(intent);
            } else if ("film".equals(type)) {
                Intent intent = new Intent(getActivity(), ChooseImageMakeFilmFromFolderActivity.class);
                intent.putExtra("puzzleBeans", currAlbumItemPhotos);
                intent.putExtra("title", mAlbumModel.getAlbumItems().get(position).name);
                // Started from the fragment with request code 1111. onActivityResult below only
                // forwards the result to super.
                startActivityForResult(intent, 1111);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
