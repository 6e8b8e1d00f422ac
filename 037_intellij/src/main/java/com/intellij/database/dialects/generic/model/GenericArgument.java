/*
 * Describes an argument of a generic routine, which reaches its routine by casting its parent to
 * GenericInnerRoutine; a parent of another type throws ClassCastException.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.NotNull;

/** An argument of a generic routine. */
public interface GenericArgument extends BasicModArgument {
  default @NotNull GenericInnerRoutine getInnerRoutine() {
    return (GenericInnerRoutine)getParent();
  }

}
