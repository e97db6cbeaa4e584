/*
 * Gives every subclass the same start-up sequence plus toast and finish helpers. Subclasses supply
 * the layout id and the three init steps, and must also implement onClick, since the listener
 * interface is declared here but its method is left to them.
 */
package com.selvatro.culturalhome.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the screens: sets the layout from getLayoutId(), then runs initViews, initEvents and
 * initLogics in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Assigned before the init steps run, so each of them and showToast can use it.
        mContext = this;
        initViews(savedInstanceState);
        initEvents();
        // Runs last, so the views and listeners set up by the earlier steps are already in place.
        initLogics(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void initLogics(Bundle savedInstanceState);

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void finishActivity() {
        finish();
    }
}
