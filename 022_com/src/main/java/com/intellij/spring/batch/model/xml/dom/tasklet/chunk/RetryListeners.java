package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** The retry listeners of a chunk. */
public interface RetryListeners extends SpringBatchDomElement {
}
