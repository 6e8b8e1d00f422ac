package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A named query. */
public interface NamedQuery extends CommonModelElement, com.intellij.persistence.model.PersistenceQuery {
}
