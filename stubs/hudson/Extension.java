/*
 * Stand-in for Jenkins core's Extension annotation, which no registry here serves.
 */
package hudson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that the host finds and creates; the example creates the configurators itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Extension {

    /**
     * Whether the host may skip the class when it cannot be loaded.
     */
    boolean optional() default false;
}
