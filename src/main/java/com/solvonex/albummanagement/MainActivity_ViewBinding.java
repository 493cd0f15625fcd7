/*
 * Binds MainActivity's view fields by looking up ids under a root view, and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the root, so it
 * must run after the content view is set. Each lookup fails with an exception naming the field if
 * the id is missing or, for typed lookups, if the view has another class. unbind nulls every field
 * and the stored target, and a second call throws.
 */
package com.solvonex.albummanagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.view.BottomNavigationViewEx;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // mIncludeMain keeps the plain View type, so only its presence is checked, not its class.
    target.mIncludeMain = Utils.findRequiredView(source, R.id.include_main, "field 'mIncludeMain'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mVpMain'", ViewPager.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'mBottomNavigationView'", BottomNavigationViewEx.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitle'", TextView.class);
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mllPermission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'mllPermission'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIncludeMain = null;
    target.mToolbar = null;
    target.mVpMain = null;
    target.mBottomNavigationView = null;
    target.mTitle = null;
    target.mNavView = null;
    target.mDrawerLayout = null;
    target.mllPermission = null;
  }
}
