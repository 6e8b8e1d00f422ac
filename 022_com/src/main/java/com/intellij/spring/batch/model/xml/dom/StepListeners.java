package com.intellij.spring.batch.model.xml.dom;

/** The listeners of a step or tasklet. */
public interface StepListeners extends SpringBatchDomElement {
}
