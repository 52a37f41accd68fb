/*
 * Adapts the static VertexOps.heightOf into a Function, mapping each vertex to its height.
 */
package app.geometry;

import java.util.function.Function;

public final class HeightOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.heightOf(v0);
    }
}
