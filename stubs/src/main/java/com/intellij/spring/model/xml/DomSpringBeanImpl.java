// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

/** The base of the XML bean elements: the id names the bean. */
public abstract class DomSpringBeanImpl implements DomSpringBean {
  @Override
  public String getBeanName() {
    return getId() == null ? null : getId().getStringValue();
  }

  @Override
  public void setName(String newName) {
    if (getId() != null) getId().setStringValue(newName);
  }
}
