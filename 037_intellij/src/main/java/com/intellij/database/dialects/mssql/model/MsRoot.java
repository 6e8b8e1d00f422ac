package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import org.jetbrains.annotations.NotNull;

/** The SQL Server model's root, the server: its databases and logins, its server-level grants. */
public interface MsRoot extends BasicModMultiDatabaseRoot, MsGrantsHolder {
  @Override
  @NotNull ModNamingFamily<? extends MsDatabase> getDatabases();
  @NotNull ModNamingIdentifyingFamily<? extends MsLogin> getLogins();
}
