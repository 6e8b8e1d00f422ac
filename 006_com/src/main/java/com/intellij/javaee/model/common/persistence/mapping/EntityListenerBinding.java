package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A binding of entity listeners to an entity. */
public interface EntityListenerBinding extends CommonModelElement {
}
