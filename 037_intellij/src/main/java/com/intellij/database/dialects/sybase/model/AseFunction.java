/*
 * A schema function whose arguments come in a positioning naming family.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A user-defined function of a schema. */
public interface AseFunction extends BasicModRoutine, AseMajorObject {
  /**
   * Narrows the argument family to AseArgument.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends AseArgument> getArguments();
}
