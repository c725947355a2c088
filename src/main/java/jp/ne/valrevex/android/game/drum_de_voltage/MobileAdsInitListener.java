/*
 * Receives the callback that fires when Mobile Ads SDK initialization ends, and is built with the
 * activity that started it. onInitializationComplete takes no action, so nothing depends on the
 * reported status.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MobileAdsInitListener implements OnInitializationCompleteListener {
  final MainActivity mainActivity;

  MobileAdsInitListener(MainActivity mainActivity) {
      this.mainActivity = mainActivity;
  }

  @Override
  public void onInitializationComplete(InitializationStatus initializationStatus) {
  }
}
