package jp.ne.valrevex.util.andr_applet;

import android.app.AlertDialog;

/**
 * Needs the secondary config and the game host to be set before it is shown.
 */
public class AlertMessage
{
  private String message;
  private String title;
  private AlertDialog dialog;

  public AlertMessage(String id, String t, String m)
  {
    this(id, t, m, true);
  }

  /**
   * The id and isHalt arguments are not stored.
   */
  public AlertMessage(String id, String t, String m, boolean isHalt) {
    this.title = t;
    this.message = m;
  }

  public void setShown(boolean b) {
    if (b) {
      final String okString = AppServices.getSecondaryConfig().getString("ok");
      Runnable rb = new Runnable()
      {
        public void run() {
          // The dialog is built on the UI thread, so dialog stays null until that runs; hiding
          // right after showing may not close it.
          AlertMessage.this.dialog = new AlertDialog.Builder(AppServices.getGameHost().getActivity())
            .setTitle(AlertMessage.this.title)
            .setMessage(AlertMessage.this.message)
            .setPositiveButton(okString, null)
            .show();

          // Only the OK button closes the dialog, not a touch outside it.
          AlertMessage.this.dialog.setCanceledOnTouchOutside(false);
        }
      };
      AppServices.getGameHost().getActivity().runOnUiThread(rb);
    }
    else if (this.dialog != null)
      this.dialog.dismiss();
  }
}
