/*
 * Stateless: apply forwards to VertexOps.coordinatesOf, so each call yields a fresh corner array
 * decoded from the vertex's index.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Function adapter exposing a vertex's coordinate array through VertexOps.
 */
public final class CoordinatesOfBridge implements Function<Vertex, double[]> {
    
    @Override public final double[] apply(Vertex v0) {
        return VertexOps.coordinatesOf(v0);
    }
}
