/*
 * Describes one stream entry of a chunk tasklet, holding a single ref attribute that resolves to a
 * bean required to be an ItemStream.
 */
package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface Stream extends SpringBatchDomElement {

  /**
   * Here ref is an attribute holding a bean pointer, not the nested ref element used by tasklets.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.item.ItemStream")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getRef();
}
