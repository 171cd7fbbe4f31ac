// Stands in for Expo (expo.modules): makes the app's ReactHost from its packages.
package expo.modules;

import android.content.Context;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactPackage;
import java.util.List;

public class ExpoReactHostFactory {
  public static ReactHost getDefaultReactHost(Context context, List<ReactPackage> packages, String jsMainModulePath) {
    // jsMainModulePath is ignored here; Expo uses it as the JS entry path.
    return new ReactHost(context, packages);
  }
}
