// Stand-in for the ads SDK's initialization-complete listener.
package D0;

public interface c_2 {
    void a(b_2 initializationStatus);
}
