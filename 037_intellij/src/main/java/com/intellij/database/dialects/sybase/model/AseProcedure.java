package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A procedure of a group, at its number in the group. */
public interface AseProcedure extends BasicModRoutine, BasicModArrangedElement, BasicModIdentifiedElement {
  @Override
  @NotNull ModPositioningNamingFamily<? extends AseArgument> getArguments();

  /** The procedures of a group share its name and object: each is told apart by its number. */
  @Override
  default long getObjectId() {
    return getPosition();
  }

  @Override
  default void setObjectId(long objectId) {
    setPosition((short)objectId);
  }
}
