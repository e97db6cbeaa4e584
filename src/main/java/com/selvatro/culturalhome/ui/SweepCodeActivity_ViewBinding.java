/*
 * Binds the scan screen's views to a SweepCodeActivity and wires its click handler, then releases
 * them on unbind. The constructor looks up the preview surface, the scanner overlay and the
 * iv_deng view in source, failing if any is missing. Debounced clicks on iv_deng go to
 * target.onClick(). unbind must run once afterwards; it clears the fields and the listener.
 */
package com.selvatro.culturalhome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.zxing.client.android.AutoScannerView;
import com.selvatro.culturalhome.R;

public class SweepCodeActivity_ViewBinding<T extends SweepCodeActivity> implements Unbinder {
  protected T target;

  private View ivDengView;

  @UiThread
  public SweepCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
    target.autoScannerView = Utils.findRequiredViewAsType(source, R.id.autoscanner_view, "field 'autoScannerView'", AutoScannerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_deng, "method 'onClick'");
    ivDengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;
    target.autoScannerView = null;

    ivDengView.setOnClickListener(null);
    ivDengView = null;

    this.target = null;
  }
}
