// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml.beans;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/** A {@code <ref bean="..."/>} element. */
public interface SpringRef extends DomElement {
  GenericAttributeValue<SpringBeanPointer> getBean();
}
