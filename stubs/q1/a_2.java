// Stand-in for Play services' security provider installer: the platform's own provider is used.
package q1;

import android.content.Context;

import X0.i_2;
import X0.j_2;

public class a_2 {
    public static void a(Context context) throws j_2, i_2 {
    }
}
