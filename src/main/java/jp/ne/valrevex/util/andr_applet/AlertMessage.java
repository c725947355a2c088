/*
 * Shows a titled message in a platform alert dialog on the game host's activity, with a single OK
 * button whose label comes from the secondary config table. Showing posts the dialog build to the
 * UI thread; hiding dismisses the most recently built dialog.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.AlertDialog;

public class AlertMessage
{
  private String message;
  private String title;
  private AlertDialog dialog;

  public AlertMessage(String id, String title, String message)
  {
    this(id, title, message, true);
  }

  public AlertMessage(String id, String title, String message, boolean isHalt) {
    this.title = title;
    this.message = message;
  }

  public void setShown(boolean shown) {
    if (shown) {
      final String okString = AppServices.getSecondaryConfig().getString("ok");
      Runnable showDialog = new Runnable()
      {
        public void run() {
          AlertMessage.this.dialog = new AlertDialog.Builder(AppServices.getGameHost().getActivity())
            .setTitle(AlertMessage.this.title)
            .setMessage(AlertMessage.this.message)
            .setPositiveButton(okString, null)
            .show();

          // Only the button closes the dialog, because touches outside it are ignored.
          AlertMessage.this.dialog.setCanceledOnTouchOutside(false);
        }
      };
      AppServices.getGameHost().getActivity().runOnUiThread(showDialog);
    }
    else if (this.dialog != null)
      this.dialog.dismiss();
  }
}
