package com.intellij.sql.dialects;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.SqlDialects;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlBundle;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Changing the SQL dialect of files: which files take one of their own, and the popup that sets it. */
public final class ChangeDialectAction {
  private ChangeDialectAction() {
  }

  /** The files whose dialect is set per file: the SQL files of the project. */
  @SuppressWarnings("NewMethodNamingConvention")
  public static @NotNull Condition<VirtualFile> FILE_FILTER(@Nullable Project project) {
    return DbSqlUtil.SQL_FILE_FILTER(project);
  }

  /** A popup of the top-level dialects, the files' current one preselected; the chosen one is mapped to each file. */
  public static @NotNull ListPopup buildDialectsPopup(@NotNull Project project, @NotNull JBIterable<VirtualFile> files) {
    SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    List<SqlLanguageDialect> dialects = SqlDialects.getTopLevelSqlDialects();
    BaseListPopupStep<SqlLanguageDialect> step =
      new BaseListPopupStep<>(SqlBundle.message("popup.title.choose.sql.dialect"), dialects) {
        @Override
        public String getTextFor(SqlLanguageDialect value) {
          return value.getDisplayName();
        }

        @Override
        public PopupStep onChosen(SqlLanguageDialect selectedValue, boolean finalChoice) {
          for (VirtualFile file : files) mappings.setMapping(file, selectedValue);
          return FINAL_CHOICE;
        }
      };
    VirtualFile first = files.first();
    SqlLanguageDialect current = first == null ? null : mappings.getMapping(first);
    if (current != null && dialects.contains(current)) step.setDefaultOptionIndex(dialects.indexOf(current));
    return JBPopupFactory.getInstance().createListPopup(step);
  }
}
