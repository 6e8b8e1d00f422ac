package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where the SQL code style of a project or a dialect is found. */
public final class SqlCodeStyles {
  private SqlCodeStyles() {
  }

  public static @NotNull CodeStyleSettings getSettings(@Nullable Project project) {
    return CodeStyle.getSettings(project);
  }

  public static @NotNull SqlCodeStyleSettings getGeneralSqlSettings(@Nullable Project project) {
    return getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
  }

  public static @NotNull SqlCodeStyleSettings getSqlSettings(@Nullable Project project, @Nullable Language dialect) {
    return getSqlSettings(getSettings(project), dialect);
  }

  /** The dialect's SQL settings in these code style settings; every dialect shares the general ones. */
  public static @NotNull SqlCodeStyleSettings getSqlSettings(@NotNull CodeStyleSettings settings, @Nullable Language dialect) {
    return settings.getCustomSettings(SqlCodeStyleSettings.class);
  }

  /** The SQL code style of the file's dialect. */
  public static @NotNull SqlCodeStyleSettings getSqlSettings(@NotNull com.intellij.psi.PsiFile file) {
    return getSqlSettings(file.getProject(), file.getLanguage());
  }

  /** The SQL settings of that language (a dialect, or SQL) in these code style settings. */
  public static @NotNull SqlCodeStyleSettings pickSqlSettings(@NotNull CodeStyleSettings settings, @Nullable Language language) {
    return getSqlSettings(settings, language);
  }
}
