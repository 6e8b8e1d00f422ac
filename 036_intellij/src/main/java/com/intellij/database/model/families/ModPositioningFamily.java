/*
 * Adds position-based creation and lookup to a changeable family. getByNaturalPosition returns the
 * first child whose stored position equals the one given.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;
import org.jetbrains.annotations.Nullable;

/** A family whose children are found by position. */
public interface ModPositioningFamily<E extends BasicModArrangedElement> extends ModFamily<E> {
  E createOrGetAt(short position);

  default @Nullable E getByNaturalPosition(short position) {
    return find(e -> e.getPosition() == position);
  }
}
