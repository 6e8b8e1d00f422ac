package com.intellij.spring.batch.model.xml.dom;

/** An element a transition can lead to: a step, flow, split or decision. */
public interface StepTarget extends SpringBatchDomElement {
}
