package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A database of the server: its schemas (one per owner) and users, and the grants on its objects. */
public interface AseDatabase extends BasicModMateDatabase, BasicModIdentifiedElement, AseGrantsHolder {
  @Override
  @NotNull ModNamingFamily<? extends AseSchema> getSchemas();
  @NotNull ModNamingFamily<? extends AseUser> getUsers();
}
