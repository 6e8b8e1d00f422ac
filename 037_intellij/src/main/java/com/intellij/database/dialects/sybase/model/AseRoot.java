package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** The server: its databases and logins, and the server-wide grants. */
public interface AseRoot extends BasicModMultiDatabaseRoot, AseGrantsHolder {
  @Override
  @NotNull ModNamingFamily<? extends AseDatabase> getDatabases();
  @NotNull ModNamingFamily<? extends AseLogin> getLogins();
}
