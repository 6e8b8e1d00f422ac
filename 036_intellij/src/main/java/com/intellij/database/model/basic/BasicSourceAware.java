package com.intellij.database.model.basic;

import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.Nullable;

/** An element that has source text (a routine's or a view's definition). */
public interface BasicSourceAware extends BasicElement {
  @Nullable CompositeText getSourceText();

  /** Whether the database keeps the source obfuscated (so that it cannot be read). */
  boolean isObfuscated();
}
