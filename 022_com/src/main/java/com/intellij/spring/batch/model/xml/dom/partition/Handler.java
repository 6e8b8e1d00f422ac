/*
 * Describes the nested handler of a partition, which names a task executor bean and an integer
 * grid size.
 */
package com.intellij.spring.batch.model.xml.dom.partition;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface Handler extends SpringBatchDomElement {

  /**
   * Resolved to a bean pointer, with candidates required to be of the TaskExecutor type.
   */
  @RequiredBeanType("org.springframework.core.task.TaskExecutor")
  @Convert(SpringBeanResolveConverter.class)
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getTaskExecutor();

  @NotNull
  GenericAttributeValue<Integer> getGridSize();
}
