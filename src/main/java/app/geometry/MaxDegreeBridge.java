/*
 * Wraps a VertexOps instance as a Function returning owner.maxDegree(); the vertex passed to apply
 * is ignored.
 */
package app.geometry;

import java.util.function.Function;

public final class MaxDegreeBridge implements Function<Vertex, Integer> {

    public final VertexOps owner;
    public MaxDegreeBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Integer apply(Vertex v0) {
        return owner.maxDegree();
    }
}
