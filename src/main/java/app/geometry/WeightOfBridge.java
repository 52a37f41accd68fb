/*
 * Adapts the static VertexOps.weightOf into a Function, mapping each vertex to its weight.
 */
package app.geometry;

import java.util.function.Function;

public final class WeightOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.weightOf(v0);
    }
}
