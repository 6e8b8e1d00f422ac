package com.intellij.spring.batch.model.xml.dom.partition;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** The step that each partition runs. */
public interface PartitionStep extends SpringBatchDomElement {
}
