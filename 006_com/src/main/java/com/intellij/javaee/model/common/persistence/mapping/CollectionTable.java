package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** The table of an element collection. */
public interface CollectionTable extends CommonModelElement, com.intellij.persistence.model.TableInfoProvider {
}
