/*
 * Content shared by step elements: transitions, a description, a tasklet, partition and listeners,
 * nested job or flow children, and a parent reference to another step.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.batch.model.xml.dom.partition.Partition;
import com.intellij.spring.batch.model.xml.dom.tasklet.Tasklet;
import com.intellij.spring.batch.model.xml.dom.transitions.TransitionsGroup;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.Documentation;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Stubbed;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "Step")
public interface StepType extends StepTarget, TransitionsGroup {
  @Documentation
  @NotNull
  Description getDescription();

  @NotNull
  Tasklet getTasklet();

  @NotNull
  Partition getPartition();

  @NotNull
  StepListeners getListeners();

  /**
   * Child that runs another job from within this step.
   */
  @NotNull
  StepTypeJob getJob();

  @NotNull
  StepTypeFlow getFlow();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.batch.core.Step")
  @Attribute("parent")
  @Stubbed
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getParentStep();
}
