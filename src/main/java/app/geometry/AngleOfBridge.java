/*
 * Adapts the static VertexOps.angleOf into a Function from vertex to angle.
 */
package app.geometry;

import java.util.function.Function;

public final class AngleOfBridge implements Function<Vertex, Double> {

    @Override public final Double apply(Vertex v0) {
        return VertexOps.angleOf(v0);
    }
}
