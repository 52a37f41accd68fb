/*
 * Adapts the static VertexOps.groupOf into a Function, mapping each vertex to its group.
 */
package app.geometry;

import java.util.function.Function;

public final class GroupOfBridge implements Function<Vertex, Integer> {
    
    @Override public final Integer apply(Vertex v0) {
        return VertexOps.groupOf(v0);
    }
}
