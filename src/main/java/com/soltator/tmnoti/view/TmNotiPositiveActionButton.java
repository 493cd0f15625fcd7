package com.soltator.tmnoti.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.soltator.tmnoti.listener.OnActionClickListener;
import com.soltator.tmnoti.listener.OnFunctionalTmNotiEnterListener;
import com.soltator.tmnoti.listener.OnPositiveActionClickListener;

public class TmNotiPositiveActionButton extends TmNotiActionButton implements OnFunctionalTmNotiEnterListener {

    public TmNotiPositiveActionButton(Context context) {
        super(context);
    }

    public TmNotiPositiveActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TmNotiPositiveActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected OnActionClickListener createActionListener(@NonNull View.OnClickListener l) {
        return new OnPositiveActionClickListener(this, this, l);
    }
}
