package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The data sources an SQL file's names resolve in (a project service); no file is tied to one here: all the project's. */
public class SqlDataSourceMappings {
  private final Project myProject;

  public SqlDataSourceMappings(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull SqlDataSourceMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlDataSourceMappings.class);
  }

  public @NotNull List<DbDataSource> getDataSources(@Nullable PsiFile file) {
    return DbPsiFacade.getInstance(myProject).getDataSources();
  }
}
