// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

/** Gives the class of a bean that its XML element declares by other means than a fixed name. */
public interface BeanTypeProvider<T extends DomSpringBean> {
  default String[] getBeanTypeCandidates() {
    return new String[0];
  }

  default String getBeanType(T bean) {
    return null;
  }
}
