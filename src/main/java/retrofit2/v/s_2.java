/*
 * Marks a method parameter and is retained at runtime so it can be read by reflection. It carries
 * one boolean, encoded, which is false unless set.
 */
package retrofit2.v;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface s_2 {

    boolean encoded() default false;

}
