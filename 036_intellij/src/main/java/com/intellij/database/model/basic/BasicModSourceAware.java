package com.intellij.database.model.basic;

import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.Nullable;

/** A changeable element that has source text. */
public interface BasicModSourceAware extends BasicSourceAware, BasicModElement {
  void setSourceText(@Nullable CompositeText sourceText);
}
