/*
 * The H2 model's root, whose getDatabases narrows the database family to H2Database elements.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the H2 model. */
public interface H2Root extends BasicModMultiDatabaseRoot {
  @NotNull ModNamingFamily<? extends H2Database> getDatabases();
}
