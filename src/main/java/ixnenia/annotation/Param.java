/*
 * Runtime-retained annotation for method parameters; type, name and description are all required
 * strings with no defaults.
 */
package ixnenia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Param {
	public String type();
	
	public String name();
	
	public String description();
}
