package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** The entity listeners of an entity. */
public interface EntityListenerSet extends CommonModelElement {
}
