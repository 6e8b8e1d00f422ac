// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

/** Gives the name of a bean. */
public interface BeanNameProvider<T extends DomSpringBean> {
  default String getBeanName(T bean) {
    return null;
  }
}
