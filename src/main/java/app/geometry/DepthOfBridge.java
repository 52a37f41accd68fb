/*
 * Adapts the static VertexOps.depthOf into a Function, mapping each vertex to its depth.
 */
package app.geometry;

import java.util.function.Function;

public final class DepthOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.depthOf(v0);
    }
}
