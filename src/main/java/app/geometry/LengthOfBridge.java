/*
 * Adapts the static VertexOps.lengthOf into a Function, mapping each vertex to its length.
 */
package app.geometry;

import java.util.function.Function;

public final class LengthOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.lengthOf(v0);
    }
}
