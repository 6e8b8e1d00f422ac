/*
 * Describes a foreign key of a generic table: its table is its parent cast to GenericTable, and it
 * adds a disabled flag and a column-name setter to the basic foreign key.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/** A foreign key of a generic table. */
public interface GenericForeignKey extends BasicModForeignKey, GenericConstraint {
  @Override
  default @NotNull GenericTable getTable() {
    return (GenericTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  void setColNames(@Nullable List<String> c);
}
