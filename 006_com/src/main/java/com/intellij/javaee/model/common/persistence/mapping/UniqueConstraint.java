package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/** A unique constraint of a table: the columns whose values are unique together. */
public interface UniqueConstraint extends CommonModelElement {
  List<? extends GenericValue<String>> getColumnNames();
}
