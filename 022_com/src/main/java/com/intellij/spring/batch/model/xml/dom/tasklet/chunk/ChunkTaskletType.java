/*
 * Describes a chunk-oriented tasklet: reader, processor, writer, skip policy and retry policy can
 * each be given as a nested element or as an attribute naming a bean. Alongside them sit skip and
 * retry exception filters, streams, retry and step listeners, a completion policy and integer and
 * boolean tuning values.
 */
package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.spring.batch.model.xml.dom.StepListeners;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface ChunkTaskletType extends SpringBatchDomElement {

  /**
   * Each of these nested-element getters maps to a child element; its counterpart ending in
   * Attribute maps to the attribute with the plain name, which is why those getters carry an
   * explicit attribute name.
   */
  @NotNull
  ChunkTaskletNestedElement getReader();

  @NotNull
  ChunkTaskletNestedElement getProcessor();

  @NotNull
  ChunkTaskletNestedElement getWriter();

  @NotNull
  ChunkTaskletNestedElement getSkipPolicy();

  @NotNull
  ChunkTaskletNestedElement getRetryPolicy();

  @NotNull
  RetryListeners getRetryListeners();

  @NotNull
  Streams getStreams();

  @NotNull
  IncludeExcludeGroup getSkippableExceptionClasses();

  @NotNull
  IncludeExcludeGroup getRetryableExceptionClasses();

  @NotNull
  StepListeners getListeners();

  /**
   * Integer settings are converted from the attribute text, so a non-numeric value gives no value
   * rather than a number.
   */
  @NotNull
  GenericAttributeValue<Integer> getCommitInterval();

  /**
   * The reader, processor and writer attributes resolve to bean pointers constrained to the item
   * reader, processor and writer types respectively.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.item.ItemReader")
  @Attribute("reader")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getReaderAttribute();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.item.ItemProcessor")
  @Attribute("processor")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getProcessorAttribute();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.item.ItemWriter")
  @Attribute("writer")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getWriterAttribute();

  @NotNull
  GenericAttributeValue<Integer> getSkipLimit();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.step.skip.SkipPolicy")
  @Attribute("skip-policy")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getSkipPolicyAttribute();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.retry.RetryPolicy")
  @Attribute("retry-policy")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getRetryPolicyAttribute();

  @NotNull
  GenericAttributeValue<Integer> getRetryLimit();

  @NotNull
  GenericAttributeValue<Integer> getCacheCapacity();

  @NotNull
  GenericAttributeValue<Boolean> getReaderTransactionalQueue();

  @NotNull
  GenericAttributeValue<Boolean> getProcessorTransactional();

  /**
   * This reference has no nested-element counterpart, so it keeps the attribute name derived from
   * the getter, chunk-completion-policy.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.repeat.CompletionPolicy")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getChunkCompletionPolicy();
}
