package com.intellij.database.model.basic;

public interface BasicModArrangedElement extends BasicArrangedElement, BasicModElement {
  void setPosition(short position);
}
