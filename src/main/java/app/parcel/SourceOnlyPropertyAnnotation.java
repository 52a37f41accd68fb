package app.parcel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The empty Java target means Java code cannot apply it, and it is dropped after compiling.
 */
@G8.e_2(G8.a_2.SOURCE)
@G8.f_2(allowedTargets = {G8.b_2.PROPERTY})
@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface SourceOnlyPropertyAnnotation {
}
