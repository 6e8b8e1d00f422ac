package com.intellij.database.model.basic;

public interface BasicModConstraint extends BasicColumniation, BasicModNamedElement {
  void setColNames(String... colNames);
}
