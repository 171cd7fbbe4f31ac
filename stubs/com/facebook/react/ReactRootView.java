// Stands in for React Native (com.facebook.react): the view a React screen's component is drawn in; here
// it holds the views made through view managers (see the start command).
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private final String moduleName;

  public ReactRootView(Context context, String moduleName) {
    super(context);
    this.moduleName = moduleName;
  }

  public String getJSModuleName() { return moduleName; }
}
