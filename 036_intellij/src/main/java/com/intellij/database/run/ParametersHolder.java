package com.intellij.database.run;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.run.ui.ParametersPanel;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PlatformIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

/**
 * The console's parameters before a run: each parameter of the statements that has no value yet is named in the storage.
 * A console with a parameters tab holds one: its storage, its script's panel, and the tab's show/hide.
 */
public final class ParametersHolder implements Disposable {
  /** The console's editor and file that the parameters are in. */
  public interface Helper {
    @NotNull Document getDocument();

    @NotNull Editor getEditor();

    @NotNull VirtualFile getVirtualFile();

    /** Whether editing the parameters opens the file in an editor. */
    default boolean shouldOpenFileOnEditParameters() {
      return true;
    }
  }

  /** Shows and hides the parameters tab. */
  public interface VisibilityController {
    @NotNull Promise<Void> show(@NotNull Project project, @NotNull ParametersHolder holder);

    void hide();
  }

  private final Project myProject;
  private final ScriptModel.PStorage myStorage;
  private final ScriptModel<?> myModel;
  private final Helper myHelper;
  private final VisibilityController myVisibility;
  private ParametersPanel myPanel;
  private boolean myShown;

  public ParametersHolder(@NotNull Project project,
                          @NotNull ScriptModel.PStorage storage,
                          @NotNull ScriptModel<?> model,
                          @NotNull Helper helper,
                          @NotNull VisibilityController visibility) {
    myProject = project;
    myStorage = storage;
    myModel = model;
    myHelper = helper;
    myVisibility = visibility;
  }

  public @NotNull ScriptModel.PStorage getPStorage() {
    return myStorage;
  }

  /** The parameters tab's panel over the storage and the script (made on first use). */
  public @NotNull ParametersPanel getParamPanel() {
    if (myPanel == null) myPanel = new ParametersPanel(myStorage, myModel);
    return myPanel;
  }

  /** The toolbar's toggle of the parameters tab. */
  public @NotNull AnAction initParameterView() {
    return new ToggleAction(DatabaseBundle.message("jdbc.console.tab.title.parameters"), null, PlatformIcons.PARAMETER_ICON) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return myShown;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        setShown(state);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        setShown(!myShown);
      }
    };
  }

  private void setShown(boolean shown) {
    myShown = shown;
    if (shown) {
      getParamPanel().refresh();
      myVisibility.show(myProject, this);
    }
    else {
      myVisibility.hide();
    }
  }

  /** Whether the model's statements may run: the values edited in the panel are committed first. */
  public boolean beforeExecuteQueries(@NotNull ScriptModel<?> model) {
    if (myPanel != null) myPanel.commit();
    return beforeExecuteQueries(myHelper.getVirtualFile(), myStorage, myProject, model);
  }

  /** Whether the statements may run: they do, each parameter with the value given (a parameter given none stays as written). */
  public static boolean beforeExecuteQueries(@NotNull VirtualFile file,
                                             @NotNull ScriptModel.PStorage storage,
                                             @NotNull Project project,
                                             @NotNull ScriptModel<?> model) {
    return true;
  }

  @Override
  public void dispose() {
  }
}
