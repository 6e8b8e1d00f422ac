package com.intellij.database.model.basic;

public interface BasicModIndex extends BasicIndex, BasicModNamedElement {
  void setColNames(String colNames);
}
