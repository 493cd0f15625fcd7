/*
 * Wires the album screen's widgets into the fragment's fields and later releases them. The
 * constructor looks up each view by resource id inside the inflated root view and casts it to the
 * field's widget type. Utils.findRequiredViewAsType fails with an exception naming the field if an
 * id is absent or the view has another type. unbind drops every reference so the fragment stops
 * holding the view tree. The constructor needs an inflated layout, and unbind may run only once
 * per binding.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards is what marks this binding as
   * cleared.
   */
  private AlbumFragment target;

  /**
   * Any layout used with this fragment must contain all of these ids with matching widget types,
   * since every lookup is required and none is optional.
   */
  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.ad_layout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'ad_layout'", FrameLayout.class);
    // The numbered fields follow the suffix of their ids (menu, layout, image, name and card for
    // album_layout1 to album_layout3), so index n of each group belongs to the same album slot.
    target.menu1 = Utils.findRequiredViewAsType(source, R.id.album_layout1_menu, "field 'menu1'", ImageView.class);
    target.menu2 = Utils.findRequiredViewAsType(source, R.id.album_layout2_menu, "field 'menu2'", ImageView.class);
    target.menu3 = Utils.findRequiredViewAsType(source, R.id.album_layout3_menu, "field 'menu3'", ImageView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.album_layout1, "field 'layout1'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.album_layout2, "field 'layout2'", RelativeLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.album_layout3, "field 'layout3'", RelativeLayout.class);
    target.album_iv1 = Utils.findRequiredViewAsType(source, R.id.album_layout1_iv, "field 'album_iv1'", ImageView.class);
    target.album_iv2 = Utils.findRequiredViewAsType(source, R.id.album_layout2_iv, "field 'album_iv2'", ImageView.class);
    target.album_iv3 = Utils.findRequiredViewAsType(source, R.id.album_layout3_iv, "field 'album_iv3'", ImageView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.album_layout1_name, "field 'name1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.album_layout2_name, "field 'name2'", TextView.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.album_layout3_name, "field 'name3'", TextView.class);
    target.cardView1 = Utils.findRequiredViewAsType(source, R.id.album_layout1_card, "field 'cardView1'", CardView.class);
    target.cardView2 = Utils.findRequiredViewAsType(source, R.id.album_layout2_card, "field 'cardView2'", CardView.class);
    target.cardView3 = Utils.findRequiredViewAsType(source, R.id.album_layout3_card, "field 'cardView3'", CardView.class);
    target.album_top_layout = Utils.findRequiredViewAsType(source, R.id.album_top_layout, "field 'album_top_layout'", RelativeLayout.class);
    target.album_content_layout = Utils.findRequiredViewAsType(source, R.id.album_content_layout, "field 'album_content_layout'", LinearLayout.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_main_scrollThumb, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before the views are cleared, so a
    // second call hits the null check and throws IllegalStateException instead of clearing again.
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the assignments in the constructor; a field bound there but not nulled
    // here would keep its view alive after unbind.
    target.ad_layout = null;
    target.menu1 = null;
    target.menu2 = null;
    target.menu3 = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.album_iv1 = null;
    target.album_iv2 = null;
    target.album_iv3 = null;
    target.name1 = null;
    target.name2 = null;
    target.name3 = null;
    target.cardView1 = null;
    target.cardView2 = null;
    target.cardView3 = null;
    target.album_top_layout = null;
    target.album_content_layout = null;
    target.more = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.seekBar = null;
  }
}
