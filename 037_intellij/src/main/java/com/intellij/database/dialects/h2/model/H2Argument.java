/*
 * Models an argument of an H2 routine-like element, such as an H2Aggregate.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/** An argument of the H2 model. */
public interface H2Argument extends BasicModArgument {
  /**
   * Throws ClassCastException when the parent is not an H2LikeRoutine.
   */
  default @Nullable H2LikeRoutine getLikeRoutine() {
    return (H2LikeRoutine)getParent();
  }

}
