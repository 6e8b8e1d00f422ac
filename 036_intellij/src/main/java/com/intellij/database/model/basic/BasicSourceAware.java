package com.intellij.database.model.basic;

import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.Nullable;

/** An element that has source text (a routine's or a view's definition). */
public interface BasicSourceAware extends BasicElement {
  /** The source text as the model's text storage keeps it; none for a detached element. */
  default @Nullable CompositeText getSourceText() {
    BasicModel model = getModel();
    return model == null ? null : model.loadSourceText(this);
  }

  /** Whether the database keeps the source obfuscated (so that it cannot be read). */
  boolean isObfuscated();

  /** Whether the database compiled it with debug information (a model that keeps no such flag: no). */
  default boolean isWithDebugInfo() {
    return false;
  }

  /** Whether the database marks it invalid, so that it needs compiling again (a model that keeps no such flag: no). */
  default boolean isInvalid() {
    return false;
  }

  /** The length of the source text as the database gave it. */
  int getSourceTextLength();
}
