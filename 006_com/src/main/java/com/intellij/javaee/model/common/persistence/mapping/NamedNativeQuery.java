package com.intellij.javaee.model.common.persistence.mapping;

/** A named native query. */
public interface NamedNativeQuery extends NamedQuery {
}
