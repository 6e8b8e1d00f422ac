package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** The streams of a chunk. */
public interface Streams extends SpringBatchDomElement {
}
