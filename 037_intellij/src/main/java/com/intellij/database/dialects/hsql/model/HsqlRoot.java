/*
 * Declares the HSQLDB root element, which narrows its family of databases to HSQLDB databases held
 * in a naming family.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the HSQLDB model. */
public interface HsqlRoot extends BasicModMultiDatabaseRoot {
  @NotNull ModNamingFamily<? extends HsqlDatabase> getDatabases();
}
