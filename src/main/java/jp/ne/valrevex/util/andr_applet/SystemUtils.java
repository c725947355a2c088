/*
 * Reads the default locale's language code, and checks whether the game host's package manager
 * reports a named system feature, returning false when no host exists.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.pm.PackageManager;

import java.util.Locale;

public abstract class SystemUtils {

	/** Get Language code "ja" etc. */
	public static String getLanguage2() {
		return Locale.getDefault().getLanguage();
	}
	
	public static boolean hasPlayHpeExperience() {
		GameView host = AppServices.getGameHost();
		if(host == null) {
			return false;
		}
		PackageManager pm = host.getActivity().getPackageManager();
		return pm.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
	}

}
