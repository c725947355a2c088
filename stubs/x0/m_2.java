// Stand-in for the ads SDK's load error.
package x0;

public class m_2 {
}
