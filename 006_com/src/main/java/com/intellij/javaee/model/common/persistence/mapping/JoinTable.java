package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** The join table of a relationship. */
public interface JoinTable extends CommonModelElement, com.intellij.persistence.model.TableInfoProvider {
  /** The columns that join the owning side's table to the join table. */
  default java.util.List<? extends JoinColumnBase> getJoinColumns() {
    return java.util.List.of();
  }

  /** The columns that join the target side's table to the join table. */
  default java.util.List<? extends JoinColumnBase> getInverseJoinColumns() {
    return java.util.List.of();
  }
}
