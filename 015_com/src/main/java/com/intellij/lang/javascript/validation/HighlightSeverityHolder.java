package com.intellij.lang.javascript.validation;

import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;

/** A reference that says how badly its failing to resolve is to be highlighted. */
public interface HighlightSeverityHolder {
  @NotNull HighlightSeverity getUnresolvedReferenceSeverity();
}
