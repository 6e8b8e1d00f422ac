// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

/** Names a bean with the given name. */
public class FallBackBeanNameProvider<T extends DomSpringBean> implements BeanNameProvider<T> {
  private final String myName;

  public FallBackBeanNameProvider(String name) {
    myName = name;
  }

  @Override
  public String getBeanName(T bean) {
    return myName;
  }
}
