/*
 * DOM model of a top-level step element, typed as a Step bean. It adds abstract and job-repository
 * attributes to the shared StepType content.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.BeanType;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

@BeanType("org.springframework.batch.core.Step")
@Presentation
public interface Step extends StepType, DomSpringBean {
  @NotNull
  GenericAttributeValue<Boolean> getAbstract();

  /**
   * Must resolve to a JobRepository bean, as the same attribute on a job element does.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.repository.JobRepository")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getJobRepository();
}
