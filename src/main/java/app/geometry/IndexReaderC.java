/*
 * Function that returns the vertex's index field directly as an Integer.
 */
package app.geometry;

import java.util.function.Function;

public final class IndexReaderC implements Function<Vertex, Integer> {

    @Override public final Integer apply(Vertex v0) {
        return v0.index;
    }
}
