/*
 * Wraps a VertexOps instance as a Function returning owner.totalWeight(); the vertex passed to
 * apply is ignored.
 */
package app.geometry;

import java.util.function.Function;

public final class TotalWeightBridge implements Function<Vertex, Double> {

    public final VertexOps owner;
    public TotalWeightBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Double apply(Vertex v0) {
        return owner.totalWeight();
    }
}
