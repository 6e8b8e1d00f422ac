/*
 * Pairs an overridden attribute's name with the column that replaces its mapping.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** An attribute override. */
public interface AttributeOverride extends CommonModelElement {
  com.intellij.util.xml.GenericValue<String> getName();

  ColumnBase getColumn();
}
