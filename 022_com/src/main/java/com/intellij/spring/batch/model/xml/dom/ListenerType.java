/*
 * Listener element shape: on top of the bean content from BeanElementGroup, it has a "ref"
 * attribute resolved to a bean pointer.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface ListenerType extends BeanElementGroup {

  /**
   * The group also has a getRef() child, so this getter is mapped explicitly to the "ref"
   * attribute.
   */
  @Convert(SpringBeanResolveConverter.class)
  @Attribute("ref")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getRefAttribute();

}
