/*
 * Adapts the static VertexOps.ringOf into a Function, mapping each vertex to its ring.
 */
package app.geometry;

import java.util.function.Function;

public final class RingOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.ringOf(v0);
    }
}
