package com.intellij.database.model.basic;

public interface BasicModKey extends BasicKey, BasicModConstraint {
  void setPrimary(boolean primary);
}
