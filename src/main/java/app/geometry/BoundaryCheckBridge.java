/*
 * Adapts VertexOps.isBoundary into a Function, mapping a vertex to its boundary test result.
 */
package app.geometry;

import java.util.function.Function;

public final class BoundaryCheckBridge implements Function<Vertex, Boolean> {
    
    @Override public final Boolean apply(Vertex v0) {
        return VertexOps.isBoundary(v0);
    }
}
