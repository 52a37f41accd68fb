/*
 * Adapts the static VertexOps.tagOf into a Function, mapping each vertex to its Optional tag
 * string.
 */
package app.geometry;

import java.util.Optional;
import java.util.function.Function;

public final class TagOfBridge implements Function<Vertex, Optional<String>> {
    
    @Override public final Optional<String> apply(Vertex v0) {
        return VertexOps.tagOf(v0);
    }
}
