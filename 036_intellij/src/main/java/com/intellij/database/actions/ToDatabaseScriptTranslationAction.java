package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Puts the console's selected statements (the statement at the caret where nothing is selected), their parameters
 * replaced by the values given in the console, into a script of the console's data source's query language, and
 * hands that script to {@link #handleTranslatedQueryText}.
 */
public abstract class ToDatabaseScriptTranslationAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(JdbcConsole.findConsole(e) != null && e.getData(CommonDataKeys.EDITOR) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    JdbcConsole console = JdbcConsole.findConsole(e);
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (project == null || console == null || editor == null) return;
    String text = JdbcConsole.getQueryText(console, editor);
    if (text == null) return;
    Language language = DbSqlUtil.getLanguage(console.getDataSource());
    handleTranslatedQueryText(e, project, language, text);
  }

  abstract void handleTranslatedQueryText(@NotNull AnActionEvent e,
                                          @NotNull Project project,
                                          @NotNull Language language,
                                          @NotNull String s);
}
