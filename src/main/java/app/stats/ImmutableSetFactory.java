/*
 * Builds a read-only set from an array, rejecting null and repeated elements rather than silently
 * collapsing them.
 */
package app.stats;

import java.util.Collections;
import java.util.Objects;

import java.util.HashSet;
import java.util.Set;

public final class ImmutableSetFactory {
    public static Set unmodifiableSetOf(final Object[] elements) {
        final HashSet set = new HashSet(elements.length);
        for (final Object o : elements) {
            Objects.requireNonNull(o);
            // add returns false for an element equal to one already present, so {a, b, a} fails on
            // the second a.
            if (!set.add(o)) {
                throw new IllegalArgumentException("duplicate element: " + o);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
