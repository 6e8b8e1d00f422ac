package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

/** A relationship's cascade setting: which operations cascade to its target. */
public interface CascadeType extends CommonModelElement {
  GenericValue<Boolean> getCascadeAll();

  GenericValue<Boolean> getCascadePersist();

  GenericValue<Boolean> getCascadeMerge();

  GenericValue<Boolean> getCascadeRemove();

  GenericValue<Boolean> getCascadeRefresh();

  /** The remove cascade under its older name (delete). */
  GenericValue<Boolean> getCascadeDelete();
}
