package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import org.jetbrains.annotations.NotNull;

public interface BasicModArgument extends BasicArgument, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  void setArgumentDirection(@NotNull ArgumentDirection argumentDirection);
}
