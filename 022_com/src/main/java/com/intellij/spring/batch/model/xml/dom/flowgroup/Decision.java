/*
 * Describes a decision point in a batch job's XML model that takes part in transitions, can be the
 * target of a step transition and is itself a bean; its only own setting is the decider attribute.
 */
package com.intellij.spring.batch.model.xml.dom.flowgroup;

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

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Decision")
public interface Decision extends TransitionsGroup, StepTarget, DomSpringBean, SpringBatchDomElement {

  /**
   * The decider value is turned into a bean pointer by the converter, and its candidates are
   * declared as needing the JobExecutionDecider type.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.job.flow.JobExecutionDecider")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getDecider();
}
