// Stand-in for the AndroidX lifecycle view-model base class, which this library creates under this name.
package androidx.lifecycle;

public abstract class B_2 {
}
