// Stand-in for the ads SDK's initialization status; it carries nothing.
package D0;

public class b_2 {
}
