/*
 * Each apply calls VertexOps.scoreOf, which recomputes owner.maxDegree over every pair of owner
 * vertices, so mapping many vertices repeats that scan each time.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static score lookup to Function, with the owner fixed at construction.
 */
public final class ScoreOfBridge implements Function<Vertex, Double> {

    public final VertexOps owner;
    public ScoreOfBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Double apply(Vertex v0) {
        return VertexOps.scoreOf(owner, v0);
    }
}
