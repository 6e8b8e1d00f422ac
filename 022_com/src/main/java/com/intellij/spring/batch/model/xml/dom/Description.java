package com.intellij.spring.batch.model.xml.dom;

/** The description of a step. */
public interface Description extends SpringBatchDomElement {
}
