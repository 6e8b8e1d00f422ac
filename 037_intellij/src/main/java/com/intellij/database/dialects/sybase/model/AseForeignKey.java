package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import org.jetbrains.annotations.Nullable;

/** A foreign key of a table, known by its object id. */
public interface AseForeignKey extends BasicModForeignKey, BasicModIdentifiedElement {
  @Override
  default @Nullable AseTable getTable() {
    return (AseTable)getParent();
  }
}
