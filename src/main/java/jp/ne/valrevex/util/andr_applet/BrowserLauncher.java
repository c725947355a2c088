/*
 * Opens a URL in whichever app handles a view intent for it. open uses the activity last
 * registered through setCurrentActivity, so that must be called first. When no app can handle the
 * intent, an alert built from secondary config strings is shown and the exception does not
 * propagate.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public abstract class BrowserLauncher {
  private static Activity currentActivity;

  public static void open(String url) {
    openWith(url, currentActivity);
  }

  public static void openWith(String url, Activity activity) {
    Uri uri = Uri.parse(url);
    Intent actionView = new Intent(Intent.ACTION_VIEW, uri);
    try {
      activity.startActivity(actionView);
    } catch (ActivityNotFoundException e) {
      String title = AppServices.getSecondaryConfig().getString("title_error_no_browser");
      String message = AppServices.getSecondaryConfig().getString("error_no_browser");
      AlertMessage alert = new AlertMessage("alert_no_browser", title, message);
      alert.setShown(true);
    }
  }

  public static void setCurrentActivity(Activity current) {
    currentActivity = current;
  }
}
