package com.intellij.spring.batch.model.xml.dom;

/** The listeners of a job. */
public interface JobListeners extends SpringBatchDomElement {
}
