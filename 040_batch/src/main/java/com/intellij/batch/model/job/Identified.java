package com.intellij.batch.model.job;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NameValue;

/** An element of a job XML with an id: the job, a step, a decision, a split or a flow. */
public interface Identified extends DomElement {
  @NameValue
  GenericAttributeValue<String> getId();
}
