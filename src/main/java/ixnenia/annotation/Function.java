/*
 * Runtime-retained method annotation with a required value and an optional alternative name.
 */
package ixnenia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Function {
	public String value();
		
	// Defaults to the empty string when left out.
	public String alternativeName() default "";
}
