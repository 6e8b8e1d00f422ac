package com.intellij.database.dataSource.connection.audit;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.logging.Logger;

/** The log of what is done over a data source's connections (its introspections' traces): one logger a data source. */
public final class DatabaseGlobalAuditService {
  private DatabaseGlobalAuditService() {
  }

  public static @Nullable Logger logger(@Nullable Project project, @NotNull DatabaseConnection connection) {
    return Logger.getLogger("com.intellij.database.audit." + connection.getConnectionPoint().getDataSource().getUniqueId());
  }
}
