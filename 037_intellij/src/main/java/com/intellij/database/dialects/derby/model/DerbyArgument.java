/*
 * Declares a Derby routine argument whose owner is reached by casting the parent.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/** An argument of the Derby model. */
public interface DerbyArgument extends BasicModArgument {
  /**
   * Yields null when the argument has no parent.
   */
  default @Nullable DerbyRoutine getRoutine() {
    return (DerbyRoutine)getParent();
  }

}
