package com.solvonex.albummanagement.hidden.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity: sets the layout from {@link #getLayout()} in onCreate and calls
 * {@link #onCreated(Bundle)} once creation is complete (after subclasses' onCreate, so views
 * they bind there are ready).
 */
public abstract class BaseSimpleActivity extends AppCompatActivity {

    public abstract int getLayout();

    public abstract void onCreated(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onCreated(savedInstanceState);
    }
}
