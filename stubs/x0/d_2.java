// Stand-in for the ads SDK's ad listener; f is called when an ad fails to load.
package x0;

public abstract class d_2 {
    public void f(m_2 adError) {
    }
}
