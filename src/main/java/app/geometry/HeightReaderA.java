/*
 * Function that reads a vertex's height field and returns it as a Double.
 */
package app.geometry;

import java.util.function.Function;

public final class HeightReaderA implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return v0.height;
    }
}
