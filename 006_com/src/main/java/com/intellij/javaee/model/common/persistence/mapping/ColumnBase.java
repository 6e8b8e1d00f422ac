package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A column of an attribute's mapping. */
public interface ColumnBase extends CommonModelElement {
  com.intellij.util.xml.GenericValue<String> getName();
}
