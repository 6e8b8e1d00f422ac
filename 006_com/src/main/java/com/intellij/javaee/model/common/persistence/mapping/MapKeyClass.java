package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** The map key class of a map attribute. */
public interface MapKeyClass extends CommonModelElement {
}
