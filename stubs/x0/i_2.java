// Stand-in for the ads SDK's banner view: a real, empty View that loads and shows no ad.
package x0;

import android.content.Context;
import android.view.View;

import y0.a_2;

public class i_2 extends View {
    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(h_2 adSize) {
    }

    /** No ad ever loads or fails, so the listener is never called. */
    public void setAdListener(d_2 adListener) {
    }

    /** Loads an ad for the request: there is no ad service, so nothing is loaded. */
    public void b(a_2 request) {
    }

    /** Destroys the banner. */
    public void a() {
    }

    /** Pauses the banner. */
    public void c() {
    }

    /** Resumes the banner. */
    public void d() {
    }
}
