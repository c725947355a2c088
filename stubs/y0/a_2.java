// Stand-in for the ads SDK's ad request and its builder; a request holds nothing.
package y0;

public class a_2 {
    public static class a_3 {
        /** Builds the request. */
        public a_2 g() {
            return new a_2();
        }
    }
}
