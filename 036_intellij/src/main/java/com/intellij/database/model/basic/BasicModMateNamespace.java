package com.intellij.database.model.basic;

public interface BasicModMateNamespace extends BasicMateNamespace, BasicModNamespace {
  void setSubstituted(boolean substituted);
}
