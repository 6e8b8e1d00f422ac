/*
 * DOM model of a job element nested in a step. It points to the job to run, the launcher that
 * starts it and the extractor for its parameters. Each attribute resolves to a bean of the stated
 * required type.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface StepTypeJob extends SpringBatchDomElement {

  /**
   * Must name a Job bean.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.Job")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getRef();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.launch.JobLauncher")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getJobLauncher();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.step.job.JobParametersExtractor")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getJobParametersExtractor();

}
