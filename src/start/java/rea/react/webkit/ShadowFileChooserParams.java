// Stands in for the device's WebView provider, which Robolectric lacks, in FileChooserParams.parseResult:
// the files a chooser picked, read from its result (the data uri, else the clip's uris); none unless OK.
package rea.react.webkit;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {
  @Implementation
  protected static Uri[] parseResult(int resultCode, Intent data) {
    // A cancel and a missing intent both give null, not an empty array.
    if (resultCode != Activity.RESULT_OK || data == null) return null;
    // A single data uri wins over any clip data.
    if (data.getData() != null) return new Uri[] {data.getData()};
    ClipData clip = data.getClipData();
    if (clip == null) return null;
    // A clip item holding only text leaves null in its slot.
    Uri[] uris = new Uri[clip.getItemCount()];
    for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
    return uris;
  }
}
