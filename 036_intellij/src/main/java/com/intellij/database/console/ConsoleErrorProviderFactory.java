package com.intellij.database.console;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered per DBMS: makes the auditor that obtains a failed statement's fuller error (positions, hints) from the
 * database and reports it to the sink.
 */
public interface ConsoleErrorProviderFactory {
  DbmsExtension<ConsoleErrorProviderFactory> EP = new DbmsExtension<>("com.intellij.database.consoleErrorProvider");

  @Nullable DataAuditor createErrorProvider(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull DataAuditor sink);
}
