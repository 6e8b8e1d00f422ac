/*
 * Base for dialogs that show a scripting task's output in an editable SqlPreviewPanel and, on OK,
 * run the text as it stands against the local data source behind myDataSource. A subclass supplies
 * the task through getTask and pushes script text through updateText. It learns of option changes
 * from the toolbar's settings popup in settingsChanged. Text set before the panel exists is held
 * in myText and becomes the panel's first content; after that the panel holds the text. Callers
 * open the dialog through initAndShow so that init builds the panel before show.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.CustomScriptingOptions;
import com.intellij.database.script.generator.ScriptingAlterTask;
import com.intellij.database.script.generator.ScriptingOption;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTask;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.popup.JBPopupFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that shows the script a task generates for a data source and runs it there on OK; the scripting options
 * are set from its toolbar.
 */
public abstract class DatabaseScriptDialog extends DialogWrapper {
  protected final Project myProject;
  protected final DbDataSource myDataSource;
  protected final @Nullable SearchPath mySearchPath;
  private SqlPreviewPanel myPreview;
  /**
   * Script text held until the preview exists; the panel then starts with it as its query.
   */
  private String myText = "";

  protected DatabaseScriptDialog(@NotNull Project project, @NotNull DbDataSource dataSource, @Nullable SearchPath searchPath, String title) {
    super(project);
    myProject = project;
    myDataSource = dataSource;
    mySearchPath = searchPath;
    setTitle(title);
    setOKButtonText(DatabaseBundle.message("DatabaseScriptDialog.button.execute"));
  }

  /** The task whose script the dialog shows. */
  protected abstract ScriptingTask getTask();

  /** The options were changed from the toolbar. */
  protected void settingsChanged(ScriptingOptions options) {
  }

  /** Names the objects to load again once the script ran. */
  protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
  }

  /**
   * init must come first, because it calls createCenterPanel, which builds the preview from
   * myText.
   */
  public void initAndShow() {
    init();
    show();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    // The panel is built once, so later calls return the same panel and the user's edits in it are
    // kept.
    if (myPreview == null) {
      myPreview = new SqlPreviewPanel(myProject, myDataSource, mySearchPath, myText, getClass().getName(), true, () -> close(CANCEL_EXIT_CODE)) {
        @Override
        public @NotNull List<AnAction> createActions(@NotNull DbDataSource dataSource) {
          List<AnAction> res = super.createActions(dataSource);
          // The settings button goes first in the toolbar, ahead of the base panel's copy action.
          // The method references reach this dialog's getTask and settingsChanged, so each click
          // uses the task the subclass gives at that moment.
          res.add(0, createSettingsPopupAction(DatabaseScriptDialog.this::getTask, DatabaseScriptDialog.this::settingsChanged));
          return res;
        }
      };
    }
    return myPreview;
  }

  protected void updateText(@NotNull String text) {
    myText = text;
    // Before the panel exists only the field changes. After that, the panel's text is replaced,
    // which drops any edits the user made.
    if (myPreview != null) myPreview.setQuery(text);
  }

  protected void updateText(@NotNull ScriptingResult result) {
    updateText(result.getScriptText());
  }

  /** The script as it stands in the preview (the user may have edited it). */
  protected @NotNull String getText() {
    // Falls back to the last text set while the panel has not been built yet.
    return myPreview != null ? myPreview.getQuery() : myText;
  }

  @Override
  protected void doOKAction() {
    DatabaseRefactoringHandler handler =
      new DatabaseRefactoringHandler(myProject, DbImplUtil.getLocalDataSource(myDataSource), mySearchPath).setStatement(getText());
    // fillContext runs before runStatements so the handler knows which objects to load again.
    fillContext(handler);
    handler.runStatements(true);
    // The dialog closes with the OK code only after the statements were handed to the handler.
    super.doOKAction();
  }

  /**
   * An action that shows the options that apply to the task's DBMS and category, each to be switched or chosen; a
   * change hands the task's options with the new value to {@code onChange}.
   */
  public static @NotNull AnAction createSettingsPopupAction(@NotNull Supplier<? extends ScriptingTask> task,
                                                            @NotNull Consumer<? super ScriptingOptions> onChange) {
    return new DumbAwareAction(DatabaseBundle.message("DatabaseScriptDialog.action.options"), null, AllIcons.General.Settings) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The task is fetched on each click, so the popup lists the options of the current task.
        ScriptingTask current = task.get();
        // When no DBMS is known, because the task is neither a single-model nor an alter task, the
        // applicability check is skipped and every option is listed.
        Dbms dbms = dbmsOf(current);
        DefaultActionGroup group = new DefaultActionGroup();
        for (ScriptingOption<?> option : ScriptingOptionStatic.SCRIPTING_OPTIONS) {
          if (dbms != null && !option.isApplicable(dbms, current.getCategory())) continue;
          for (Object item : option.getItems()) {
            // An option with exactly two items, the first a Boolean, becomes one checkbox named
            // after the option. Any other item gets its own entry named "option: item"; an option
            // with items A, B and C gives three entries.
            group.add(new ToggleAction(option.getItems().size() == 2 && item instanceof Boolean
                                       ? option.getDisplayName().get()
                                       : option.getDisplayName().get() + ": " + item) {
              @Override
              public boolean isSelected(@NotNull AnActionEvent e) {
                // The current value is read from the task each time the check state is asked for,
                // not captured when the popup is built.
                Object value = task.get().getOptions().get(option);
                return item instanceof Boolean ? Boolean.TRUE.equals(value) : item.equals(value);
              }

              @Override
              public void setSelected(@NotNull AnActionEvent e, boolean state) {
                // Unchecking a value entry does nothing, so a multi-value option acts like a radio
                // group: only picking another item changes it.
                if (!(item instanceof Boolean) && !state) return;
                Object value = item instanceof Boolean ? state : item;
                // Only the changed option goes into the map; the task's current options are passed
                // alongside it.
                Map<ScriptingOption<?>, Object> values = new HashMap<>();
                values.put(option, value);
                onChange.accept(new CustomScriptingOptions(values, task.get().getOptions()));
              }
            });
            // A Boolean option gets one entry only, because the loop stops after its first item.
            if (item instanceof Boolean) break;
          }
        }
        JBPopupFactory.getInstance()
          .createActionGroupPopup(null, group, e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false)
          .showInBestPositionFor(e.getDataContext());
      }
    };
  }

  private static @Nullable Dbms dbmsOf(@NotNull ScriptingTask task) {
    // Only single-model and alter tasks carry a model to read the DBMS from; other tasks give
    // null.
    if (task instanceof ScriptingSingleModelTask) return ((ScriptingSingleModelTask)task).getModel().getDbms();
    if (task instanceof ScriptingAlterTask) return ((ScriptingAlterTask)task).getModel().getDbms();
    return null;
  }
}
