package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** The map key of a map attribute. */
public interface MapKey extends CommonModelElement {
}
