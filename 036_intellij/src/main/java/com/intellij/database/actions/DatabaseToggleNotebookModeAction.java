/*
 * Lets a JDBC console turn notebook mode on and off, and remembers the choice for each file. The
 * toggle is shown only for a console whose file passes isAvailable, and it reads and sets the mode
 * through the console itself. The static helpers store the mode in a per-project VFS file
 * attribute as a setting id plus a boolean. A saved value counts only while its id matches the id
 * kept in application properties; otherwise the global default from DatabaseSettings applies.
 * forgetSavedState drops that id, so no saved value matches any more.
 */
package com.intellij.database.actions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.session.PerProjectFileAttributes;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.psi.PsiFile;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseToggleNotebookModeAction extends ToggleAction {
  private static final Logger LOG = Logger.getInstance(DatabaseToggleNotebookModeAction.class);
  private static final String NOTEBOOK_SETTING_ID_KEY = "database.notebook.setting.id";
  /**
   * Per-project attribute named database.notebook.mode; when get returns null, nothing is written
   * and reads fall back to the default.
   */
  private static final PerProjectFileAttributes ourFileAttributes = new PerProjectFileAttributes("database.notebook.mode", 1);

  @Override
  public void update(@NotNull AnActionEvent e) {
    // The action is hidden when there is no console or its file is a db source file or is neither
    // SQL nor JS.
    JdbcConsole console = getConsole(e);
    e.getPresentation().setEnabledAndVisible(console != null);

    super.update(e);
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    JdbcConsole console = getConsole(e);
    return console != null && console.isNotebookMode();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    JdbcConsole console = getConsole(e);
    if (console == null) return;

    console.setNotebookMode(state, true);
  }

  public static void setNotebookMode(@NotNull Project project, @NotNull JdbcConsole console, boolean state) {
    String id = getCurrentSettingId();
    // Restarts code analysis of the console file after the mode change; the id is fetched first,
    // which creates and stores it if it is absent.
    DaemonCodeAnalyzer.getInstance(project).restart(console.getFile());
    FileAttribute attribute = ourFileAttributes.get(project);
    if (attribute == null) return;
    DbImplUtil.writeVFSAttributeSafe(console.getVirtualFile(), attribute, new Value(id, state).toString());
  }

  public static boolean isNotebookMode(@NotNull Project project, @NotNull VirtualFile file) {
    FileAttribute attribute = ourFileAttributes.get(project);
    if (attribute == null) return false;
    String saved = DbImplUtil.readVFSAttributeSafe(file, attribute);
    Value value = saved == null ? null : Value.from(saved);
    // Example: a saved "<id> true" is used only if <id> equals the current id; a stale id or a
    // missing or unparsable value yields DatabaseSettings notebookMode.
    return value != null && value.id.equals(getCurrentSettingId())
           ? value.state
           : DatabaseSettings.getSettings().notebookMode;
  }

  private static class Value {
    final String id;
    final boolean state;

    Value(@NotNull String id, boolean state) {
      this.id = id;
      this.state = state;
    }

    @Override
    public String toString() {
      return id + " " + state;
    }

    /**
     * Needs exactly two space-separated parts. If the first does not parse as a UUID, a warning is
     * logged and null is returned. Any second part other than true (ignoring case) reads as false.
     */
    static @Nullable Value from(@NotNull String s) {
      String[] values = s.split(" ");
      if (values.length != 2) return null;
      try {
        String id = UUID.fromString(values[0]).toString();
        boolean state = Boolean.parseBoolean(values[1]);
        return new Value(id, state);
      }
      catch (Exception e) {
        LOG.warn(e);
        return null;
      }
    }
  }

  public static boolean isAvailable(@NotNull PsiFile file) {
    return !DbSrcUtils.isDbSrcFile(file.getVirtualFile()) && (DbSqlUtil.isSqlFile(file) || ScriptModelUtil.isJSFile(file));
  }

  /**
   * Changing this setting ID will force to reset the notebook mode to the default value
   */
  public static void forgetSavedState() {
    // Clearing the key makes the next getCurrentSettingId create a fresh UUID.
    PropertiesComponent.getInstance().setValue(NOTEBOOK_SETTING_ID_KEY, null);
  }

  private static @Nullable JdbcConsole getConsole(@NotNull AnActionEvent e) {
    JdbcConsole console = JdbcConsole.findConsole(e);
    return console == null ? null : isAvailable(console.getFile()) ? console : null;
  }

  /**
   * Creates and stores a random UUID on the first call, so later calls return the same id until
   * forgetSavedState clears it.
   */
  private static @NotNull String getCurrentSettingId() {
    PropertiesComponent component = PropertiesComponent.getInstance();
    String value = component.getValue(NOTEBOOK_SETTING_ID_KEY);
    if (value == null) {
      component.setValue(NOTEBOOK_SETTING_ID_KEY, value = UUID.randomUUID().toString());
    }
    return value;
  }
}
