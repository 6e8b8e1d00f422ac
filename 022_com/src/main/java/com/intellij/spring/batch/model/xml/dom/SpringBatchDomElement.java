package com.intellij.spring.batch.model.xml.dom;

import com.intellij.util.xml.DomElement;

/** An element of the Spring Batch XML namespace. */
public interface SpringBatchDomElement extends DomElement {
}
