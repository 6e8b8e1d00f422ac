// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The name of the bean that an XML element declares, where it has no id. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanName {
  Class<? extends BeanNameProvider> provider();
}
