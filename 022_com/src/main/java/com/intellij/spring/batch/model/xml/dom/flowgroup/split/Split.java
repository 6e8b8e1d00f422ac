/*
 * Describes a split element that runs a list of nested flows, optionally on a named task executor,
 * and then continues to the step target given by next.
 */
package com.intellij.spring.batch.model.xml.dom.flowgroup.split;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.spring.batch.model.xml.dom.StepTarget;
import com.intellij.spring.batch.model.xml.dom.transitions.TransitionsGroup;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Stubbed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Split")
public interface Split extends TransitionsGroup, DomSpringBean, SpringBatchDomElement {

  /**
   * The executor attribute resolves to a bean pointer whose candidates must be of the TaskExecutor
   * type.
   */
  @RequiredBeanType("org.springframework.core.task.TaskExecutor")
  @Convert(SpringBeanResolveConverter.class)
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getTaskExecutor();

  /**
   * Unlike the executor, next resolves to a step target rather than a bean, and next and the flow
   * list are both marked as stubbed.
   */
  @Stubbed
  @NotNull
  GenericAttributeValue<StepTarget> getNext();

  @Stubbed
  @NotNull
  List<SplitFlow> getFlows();
}
