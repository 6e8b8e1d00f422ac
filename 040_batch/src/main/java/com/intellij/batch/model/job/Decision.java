package com.intellij.batch.model.job;

import com.intellij.batch.model.BatchArtifactRefBean;
import com.intellij.batch.model.converters.BatchArtifactRefConverter;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

/** The decision element of a job XML: the decider it names by its ref. */
public interface Decision extends Identified {
  @Convert(BatchArtifactRefConverter.class)
  GenericAttributeValue<BatchArtifactRefBean> getRef();
}
