package com.intellij.spring.batch.model.xml.dom.tasklet;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;

/** The transaction attributes of a tasklet. */
public interface TransactionAttributes extends SpringBatchDomElement {
}
