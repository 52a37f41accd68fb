/*
 * Adapts the static VertexOps.levelOf into a Function, mapping each vertex to a Double level.
 */
package app.geometry;

import java.util.function.Function;

public final class LevelOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.levelOf(v0);
    }
}
