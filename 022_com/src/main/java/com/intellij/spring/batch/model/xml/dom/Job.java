/*
 * DOM model of a Spring Batch job element in XML, which is also a flow group and a bean container.
 * It exposes abstract and restartable flags, references to repository, incrementer and parent
 * beans, and validator and listeners children.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.batch.model.xml.dom.flowgroup.FlowGroup;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.BeanType;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.DomSpringBeanContainer;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Stubbed;

import org.jetbrains.annotations.NotNull;

/**
 * Beans declared by this element are typed as the Job interface.
 */
@BeanType("org.springframework.batch.core.Job")
@Presentation(typeName = "Job")
public interface Job extends FlowGroup, DomSpringBean, DomSpringBeanContainer {
  @NotNull
  GenericAttributeValue<Boolean> getAbstract();

  /**
   * Holds a bean name, resolved through SpringBeanResolveConverter, that must point to a
   * JobRepository bean.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.repository.JobRepository")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getJobRepository();

  @NotNull
  GenericAttributeValue<Boolean> getRestartable();

  @NotNull
  Validator getValidator();

  @NotNull
  JobListeners getListeners();

  /**
   * Must resolve to a bean of JobParametersIncrementer type.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.JobParametersIncrementer")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getIncrementer();

  @Attribute("parent")
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.Job")
  @Stubbed
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getParentJob();
}
