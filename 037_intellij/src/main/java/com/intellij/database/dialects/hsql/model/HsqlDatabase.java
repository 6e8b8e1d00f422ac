/*
 * Declares the HSQLDB database, narrowing the inherited schema family to HsqlSchema.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A database of the HSQLDB model. */
public interface HsqlDatabase extends BasicModMateDatabase {
  /**
   * Covariant return, so callers get HsqlSchema elements without casting.
   */
  @Override
  @NotNull ModNamingFamily<? extends HsqlSchema> getSchemas();
}
