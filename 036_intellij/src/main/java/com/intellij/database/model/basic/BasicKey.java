package com.intellij.database.model.basic;

public interface BasicKey extends BasicColumniation {
  boolean isPrimary();
}
