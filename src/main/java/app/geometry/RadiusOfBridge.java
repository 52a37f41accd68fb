/*
 * Adapts the static VertexOps.radiusOf into a Function, mapping each vertex to its radius.
 */
package app.geometry;

import java.util.function.Function;

public final class RadiusOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.radiusOf(v0);
    }
}
