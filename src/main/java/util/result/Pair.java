/*
 * Immutable, serializable pair of two nullable values with value equality. equals compares both
 * parts with null-aware equality. hashCode multiplies the first part's hash by 31 and adds the
 * second's, counting null as 0, so equal pairs hash alike.
 */
package util.result;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }

    public int hashCode() {
        Object firstValue = this.first;
        // For example, hashes 2 and 5 give 2 * 31 + 5 = 67, and (null, 5) gives 5.
        int hash = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        return hash + (secondValue != null ? secondValue.hashCode() : 0);
    }

    public String toString() {
        // Prints as (a, b) using each part's string form, with null shown as null.
        return "(" + this.first + ", " + this.second + ")";
    }
}
