/*
 * Adapts the static VertexOps.degreeOf into a Function, mapping each vertex to its degree.
 */
package app.geometry;

import java.util.function.Function;

public final class DegreeOfBridge implements Function<Vertex, Double> {
    
    @Override public final Double apply(Vertex v0) {
        return VertexOps.degreeOf(v0);
    }
}
