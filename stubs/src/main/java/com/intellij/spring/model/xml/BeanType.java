// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The class of the bean that an XML element declares. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanType {
  String value() default "";

  /** Gives the class where the element names it by other means. */
  Class<? extends BeanTypeProvider> provider() default BeanTypeProvider.class;
}
