package jp.ne.valrevex.android.game.drum_de_voltage;

import D0.b_2;
import D0.c_2;

/**
 * The initialization callback ignores the status; the ad view is set up in onCreate without
 * waiting for it.
 */
class MobileAdsInitListener implements c_2 {
  final MainActivity mainActivity;

  MobileAdsInitListener(MainActivity mainActivity) {
      this.mainActivity = mainActivity;
  }

  @Override
  public void a(b_2 initializationStatus) {
  }
}
