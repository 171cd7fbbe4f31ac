/*
 * Inflates the launch screen layout and keeps its root frame layout for callers to read.
 */
package com.eldelor.android.agentnet.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.eldelor.android.agentnet.R;

/**
 * View binding of launch_screen.xml (normally generated).
 */
public final class LaunchScreenBinding {
  private final FrameLayout rootView;

  private LaunchScreenBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LaunchScreenBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must add getRoot to a view itself;
    // the cast requires the layout's root to be a FrameLayout.
    return new LaunchScreenBinding((FrameLayout) inflater.inflate(R.layout.launch_screen, null, false));
  }
}
