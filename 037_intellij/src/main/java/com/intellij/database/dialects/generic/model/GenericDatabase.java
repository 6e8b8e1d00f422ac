package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModMateDatabase;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.families.ModNamingFamily;

/** A database of the generic model: its schemas. */
public interface GenericDatabase extends BasicModMateDatabase {
  @Override
  @NotNull ModNamingFamily<? extends GenericSchema> getSchemas();

}
