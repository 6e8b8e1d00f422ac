package com.intellij.spring.batch.model.xml.dom.tasklet;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** The exception classes that roll no transaction back. */
public interface NoRollbackExceptionClasses extends SpringBatchDomElement {
}
