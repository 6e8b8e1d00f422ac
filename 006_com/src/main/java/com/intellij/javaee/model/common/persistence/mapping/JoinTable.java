package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** The join table of a relationship. */
public interface JoinTable extends CommonModelElement, com.intellij.persistence.model.TableInfoProvider {
}
