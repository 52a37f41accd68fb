/*
 * Adapts the static VertexOps.kindOf into a Function, mapping each vertex to its kind.
 */
package app.geometry;

import java.util.function.Function;

public final class KindOfBridge implements Function<Vertex, Integer> {
    
    @Override public final Integer apply(Vertex v0) {
        return VertexOps.kindOf(v0);
    }
}
