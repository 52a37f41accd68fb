/*
 * apply hands the vertex and the stored owner to VertexOps.adjust, so every call rescans the
 * owner's heights; a null owner throws on first use.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static adjust to Function, with the owner fixed at construction.
 */
public final class AdjustBridge implements Function<Vertex, Double> {

    public final VertexOps owner;
    public AdjustBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Double apply(Vertex v0) {
        return VertexOps.adjust(owner, v0);
    }
}
