/*
 * Validator child of a job: a bean group whose "ref" attribute must resolve to a
 * JobParametersValidator bean.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface Validator extends BeanElementGroup {
  /**
   * As in ListenerType, this getter is mapped explicitly to "ref" and keeps its own name.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.JobParametersValidator")
  @Attribute("ref")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getRefAttribute();
}
