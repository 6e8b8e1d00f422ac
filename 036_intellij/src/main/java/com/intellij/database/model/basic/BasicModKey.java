package com.intellij.database.model.basic;

public interface BasicModKey extends BasicKey, BasicModNamedElement {
  void setPrimary(boolean primary);
}
