// Stand-in for Play services' "services not available" exception.
package X0;

public class j_2 extends Exception {
}
