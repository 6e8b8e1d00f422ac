/*
 * Read-only view of a routine argument: typed, positioned among its siblings, with its passing
 * direction.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import org.jetbrains.annotations.NotNull;

public interface BasicArgument extends BasicTypedElement, BasicArrangedElement, BasicMinorObject {
  @NotNull ArgumentDirection getArgumentDirection();
}
