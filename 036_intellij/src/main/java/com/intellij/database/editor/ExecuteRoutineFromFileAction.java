/*
 * Finds which routine, if any, the run-routine action should run for the file in the editor. The
 * file is mapped back to its database element, and only an element that resolves to a routine
 * enables the action, paired with the data source that element belongs to.
 */
package com.intellij.database.editor;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.psi.DbElement;
import com.intellij.database.run.actions.ExecuteRoutineActionBase;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.NotNull;

/** Runs the routine whose stored source the editor shows (a database source file's toolbar). */
public class ExecuteRoutineFromFileAction extends ExecuteRoutineActionBase {
  public ExecuteRoutineFromFileAction() {
    // The two texts are message keys: one for a procedure and one for a function.
    super(DatabaseBundle.messagePointer("action.ExecuteRoutineFromFile.procedure.text"),
          DatabaseBundle.messagePointer("action.ExecuteRoutineFromFile.function.text"));
  }

  @Override
  protected @NotNull ActionData getActionData(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    // Each step is skipped once an earlier one gives null, so a missing project, file or element,
    // or an element that is not a routine, all end in ActionData.DISABLED below.
    DbElement element = project == null || file == null ? null : DbImplUtil.findElement(project, file);
    BasicRoutine routine = element == null ? null : ObjectUtils.tryCast(DbImplUtil.getMaybeBasicElement(element), BasicRoutine.class);
    return routine == null ? ActionData.DISABLED : new MyData(element.getDataSource(), routine);
  }
}
