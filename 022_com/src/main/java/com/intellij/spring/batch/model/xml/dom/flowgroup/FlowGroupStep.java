package com.intellij.spring.batch.model.xml.dom.flowgroup;

import com.intellij.spring.batch.model.xml.dom.StepTarget;
import com.intellij.spring.batch.model.xml.dom.StepType;
import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A step in a job or flow: it goes on to the step its next attribute or its next transitions name. */
public interface FlowGroupStep extends StepType {
  @NotNull
  GenericAttributeValue<StepTarget> getNext();

  @NotNull
  List<SpringBatchDomElement> getNexts();
}
