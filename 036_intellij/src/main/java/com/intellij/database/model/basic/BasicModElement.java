package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

/** A model element that can be changed. */
public interface BasicModElement extends BasicElement, BasicModMixinElement {
  @Override
  @Nullable BasicModModel getModel();
}
