package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** An attribute of a persistent object. */
public interface AttributeBase extends CommonModelElement, com.intellij.persistence.model.PersistentAttribute {
}
