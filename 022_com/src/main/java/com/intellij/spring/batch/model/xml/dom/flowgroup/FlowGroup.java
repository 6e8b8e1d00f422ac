package com.intellij.spring.batch.model.xml.dom.flowgroup;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** An element that holds steps, flows, splits and decisions: a job or a flow. */
public interface FlowGroup extends SpringBatchDomElement {
}
