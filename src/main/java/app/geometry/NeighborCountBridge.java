/*
 * Adapts a VertexOps instance into a Function that passes the given vertex to owner.neighborCount
 * and returns the count.
 */
package app.geometry;

import java.util.function.Function;

public final class NeighborCountBridge implements Function<Vertex, Integer> {

    public final VertexOps owner;
    public NeighborCountBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Integer apply(Vertex v0) {
        return owner.neighborCount(v0);
    }
}
