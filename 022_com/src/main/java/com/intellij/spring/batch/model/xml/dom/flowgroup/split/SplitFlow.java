package com.intellij.spring.batch.model.xml.dom.flowgroup.split;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** A flow of a split. */
public interface SplitFlow extends SpringBatchDomElement {
}
