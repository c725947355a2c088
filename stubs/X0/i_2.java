// Stand-in for Play services' "services repairable" exception.
package X0;

public class i_2 extends Exception {
}
