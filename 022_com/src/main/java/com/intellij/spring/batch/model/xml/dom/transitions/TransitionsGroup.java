package com.intellij.spring.batch.model.xml.dom.transitions;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** An element with transitions to the next element. */
public interface TransitionsGroup extends SpringBatchDomElement {
}
