package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives an SQL file the dialect the project maps it (or its folder) to, else the default dialect. */
public class SqlLanguageSubstitutor extends LanguageSubstitutor {
  @Override
  public Language getLanguage(VirtualFile file, Project project) {
    return getConfiguredSqlLanguageDialect(file, project);
  }

  public static @Nullable SqlLanguageDialect getConfiguredSqlLanguageDialect(@NotNull VirtualFile file, @Nullable Project project) {
    if (project != null && project.isDisposed()) return null;
    return SqlDialectMappings.getMapping(project, file);
  }
}
