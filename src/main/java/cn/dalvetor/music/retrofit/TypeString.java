/*
 * Declares a marker annotation for method parameters, retained at runtime so it can be read
 * through reflection.
 */
package cn.dalvetor.music.retrofit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface TypeString {
}
