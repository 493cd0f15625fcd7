/*
 * Binds the three views of CloudDriveActivity by id and clears them on unbind. The one-argument
 * constructor searches the window's decor view, and findRequiredViewAsType throws if a view is
 * missing or of another type. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class CloudDriveActivity_ViewBinding implements Unbinder {
    private CloudDriveActivity target;

    @UiThread
    public CloudDriveActivity_ViewBinding(CloudDriveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudDriveActivity_ViewBinding(CloudDriveActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudDriveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.back = null;
        target.title = null;
        target.login = null;
    }
}
