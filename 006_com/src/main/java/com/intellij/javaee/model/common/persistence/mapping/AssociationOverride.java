/*
 * Names an overridden association and the join columns that replace its mapping.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** An association override. */
public interface AssociationOverride extends CommonModelElement {
  /**
   * The name of the overridden attribute.
   */
  com.intellij.util.xml.GenericValue<String> getName();

  java.util.List<? extends JoinColumnBase> getJoinColumns();
}
