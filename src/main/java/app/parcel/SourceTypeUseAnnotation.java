package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use annotation discarded by the compiler and absent from class files.
 */
@G8.e_2(G8.a_2.SOURCE)
@G8.f_2(allowedTargets = {G8.b_2.TYPE})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE})
public @interface SourceTypeUseAnnotation {
}
