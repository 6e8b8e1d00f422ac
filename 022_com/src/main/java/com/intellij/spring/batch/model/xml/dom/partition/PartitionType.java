/*
 * Describes a partition element in which the step and the handler can each be written two ways: as
 * a nested child element or as an attribute naming a bean. The aggregator and partitioner are
 * attribute-only bean references.
 */
package com.intellij.spring.batch.model.xml.dom.partition;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface PartitionType extends SpringBatchDomElement {

  @NotNull
  PartitionStep getStep();

  @NotNull
  Handler getHandler();

  /**
   * The explicit attribute name is needed because getHandler already maps to the child element;
   * without it the getter name would map to an attribute called handler-attribute.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.partition.PartitionHandler")
  @Attribute("handler")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getHandlerAttribute();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.partition.support.StepExecutionAggregator")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getAggregator();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.partition.support.Partitioner")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getPartitioner();

  /**
   * Same split as the handler: getStep maps to the nested step element, and this getter maps to
   * the step attribute, constrained to Step beans.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.Step")
  @Attribute("step")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getStepAttribute();
}
