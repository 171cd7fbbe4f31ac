// Stands in for React Native (com.facebook.react): the ReactHost of a ReactNativeHost.
package com.facebook.react;

import android.content.Context;
import java.util.List;

public class ReactInstanceManager extends ReactHost {
  public ReactInstanceManager(Context context, List<ReactPackage> packages) { super(context, packages); }

  public void recreateReactContextInBackground() { reload(); }
}
