/*
 * Hosts the drum game: onCreate builds a layout with an adaptive banner ad followed by a
 * RhythmGame view, starts Mobile Ads initialization on a worker thread and checks TLS setup.
 * Pause, resume and destroy are passed on to both views. The game is initialized once, on its
 * first resume, and its language is reapplied on every resume. attachBaseContext applies a locale
 * to the base context before onCreate runs.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import app.drum.IconRes;
import app.drum.LayoutRes;
import app.drum.RhythmGame;

import app.util.DebugLog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import jp.ne.valrevex.util.andr_applet.ResourceTable;

public class MainActivity extends Activity {
  private RhythmGame gameView;
  private AdView adView;
  private boolean started;

  /**
   * Converts the screen width from pixels to density-independent units, which the adaptive banner
   * size takes; a 1080-pixel screen at density 2.75 gives 392 after truncation.
   */
  private AdSize getAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics ();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  private void initAds() {
    MobileAds.initialize(this, new MobileAdsInitListener(this));
  }

  @Override
  protected void attachBaseContext(Context base) {
    Resources resources = base.getResources();
    // gameView is assigned only in onCreate, so while it is null the device default locale is
    // used; the chosen locale also becomes the JVM-wide default.
    Locale locale = gameView == null ? Locale.getDefault() : gameView.getLocale();
    Locale.setDefault(locale);

    Configuration configuration = resources.getConfiguration();
    configuration.setLocale(locale);
    // The wrapped context carries the locale, so resources looked up through this activity resolve
    // with it.
    super.attachBaseContext(base.createConfigurationContext(configuration));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hardware volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    setContentView(LayoutRes.layout);
    // setContentView must run first, because the root layout is looked up inside the inflated
    // content.
    LinearLayout rootView = findViewById(IconRes.icon);
    DebugLog.setTag("drum_app");
    ResourceTable.setPackageName(getPackageName());

    // Initialization runs off the main thread, and the listener's completion callback is empty, so
    // nothing here waits for it.
    new Thread(() -> initAds()).start();

    List<String> testDeviceIds = Collections.emptyList();
    RequestConfiguration configuration =
          new RequestConfiguration.Builder()
              .setTestDeviceIds(testDeviceIds)
              .build();
    MobileAds.setRequestConfiguration(configuration);

    AdRequest adRequest = new AdRequest.Builder().build();
    adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    adView.setAdSize(getAdSize());
    adView.loadAd(adRequest);

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        DebugLog.warn("receive ad failed (" + adError + ").");
      }
    });
    // The ad view is added before the game view, so it comes first in the root layout.
    rootView.addView(adView);

    // Cleared here so that the first onResume after creation runs the game's one-time initialize.
    started = false;
    rootView.addView(gameView = new RhythmGame(this));
    try {
      // Google Play セキュリティプロバイダを最新化。
      ProviderInstaller.installIfNeeded(getApplicationContext());
      // Requesting a TLSv1.3 context checks that the protocol is available; if it is not,
      // NoSuchAlgorithmException reaches the catch below, which only logs, so startup continues
      // either way.
      SSLContext sslc = SSLContext.getInstance("TLSv1.3");
      sslc.init(null, null, null);
      sslc.createSSLEngine();
    } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NoSuchAlgorithmException | KeyManagementException e) {
      DebugLog.warn("SSL handshake error");
    }
  }

  @Override
  public void onDestroy() {
    gameView.pause();
    adView.destroy();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    gameView.onPause();
    adView.pause();
    super.onPause();
  }

  @Override
  public void onResume() {
    // The started flag guards initialize, so later resumes, for example after returning from
    // another app, only resume the game.
    if (!started) {
      started = true;
      gameView.initialize();
    }
    gameView.applyDefaultLanguage();
    gameView.onResume();
    super.onResume();
    adView.resume();
  }
}
