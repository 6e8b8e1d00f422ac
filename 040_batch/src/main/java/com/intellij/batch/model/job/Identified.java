package com.intellij.batch.model.job;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/** An element of a job XML with an id: the job, a step, a decision, a split or a flow. */
public interface Identified extends DomElement {
  GenericAttributeValue<String> getId();
}
