package com.intellij.lang.javascript.buildTools.runAnything;

import com.intellij.ide.actions.runAnything.activity.RunAnythingAnActionProvider;
import com.intellij.lang.javascript.buildTools.base.JsbtApplicationService;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskRunAction;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Offers a build tool's tasks in Run Anything, as "prefix task", and runs the chosen one. */
public abstract class JsbtRunAnythingProvider extends RunAnythingAnActionProvider<JsbtTaskRunAction> {
  protected abstract @NotNull JsbtApplicationService getService();

  /** The build files whose tasks are offered. */
  protected abstract @NotNull List<JsbtFileStructure> getFileStructures(@NotNull Project project, @NotNull DataContext dataContext);

  protected abstract @Nullable JsbtFileStructure getBuildfileStructure(@NotNull Project project, @NotNull VirtualFile buildfile);

  /** What a command of the tool starts with ("npm", "gulp"). */
  protected abstract @NotNull String getCommandPrefix();

  public boolean hasCommandPrefix(@NotNull String pattern) {
    return pattern.startsWith(getCommandPrefix());
  }

  @Override
  public @Nullable Icon getIcon(@NotNull JsbtTaskRunAction value) {
    return value.getTemplatePresentation().getIcon();
  }

  /** One action for each task of each build file. */
  protected @NotNull List<JsbtTaskRunAction> getAllValues(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) return Collections.emptyList();
    List<JsbtTaskRunAction> values = new ArrayList<>();
    for (JsbtFileStructure structure : getFileStructures(project, dataContext)) {
      for (String task : structure.getTaskNames()) {
        JsbtTaskSet taskSet = new JsbtTaskSet(structure, List.of(task));
        values.add(new JsbtTaskRunAction(getService(), taskSet, null));
      }
    }
    return values;
  }

  /** The task whose command is the one typed. */
  @Override
  public @Nullable JsbtTaskRunAction findMatchingValue(@NotNull DataContext dataContext, @NotNull String pattern) {
    for (JsbtTaskRunAction value : getValues(dataContext, pattern)) {
      if (getCommand(value).equals(pattern.trim())) return value;
    }
    return null;
  }
}
