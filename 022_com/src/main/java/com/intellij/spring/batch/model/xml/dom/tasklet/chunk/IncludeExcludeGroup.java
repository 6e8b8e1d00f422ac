package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** The exception classes a chunk includes and excludes. */
public interface IncludeExcludeGroup extends SpringBatchDomElement {
}
