/*
 * Declares a sequence element with a required value data type and a flag for whether a column owns
 * the sequence, each read and written through a getter and setter pair.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A sequence of a schema, with the type of its values. */
public interface PgGPlumBaseSequence extends BasicModSequence, BasicModIdentifiedElement {
  @NotNull DataType getDataType();
  void setDataType(@NotNull DataType dataType);
  boolean isOwnedByColumn();
  void setOwnedByColumn(boolean ownedByColumn);
}
