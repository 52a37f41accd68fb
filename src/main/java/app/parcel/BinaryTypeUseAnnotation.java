package app.parcel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use annotation kept in class files but not readable at runtime.
 */
@G8.e_2(G8.a_2.BINARY)
@G8.f_2(allowedTargets = {G8.b_2.TYPE})
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE_USE})
public @interface BinaryTypeUseAnnotation {
}
