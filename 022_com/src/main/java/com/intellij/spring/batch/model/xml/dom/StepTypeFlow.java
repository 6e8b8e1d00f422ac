package com.intellij.spring.batch.model.xml.dom;

/** The flow that a step runs. */
public interface StepTypeFlow extends SpringBatchDomElement {
}
