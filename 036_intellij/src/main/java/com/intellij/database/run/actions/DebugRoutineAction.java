package com.intellij.database.run.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DbmsExtension;
import com.intellij.database.editor.ExecuteRoutineFromFileAction;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the routine of a database source file under the SQL debugger: shown only where a debugger is registered for
 * the data source's DBMS (under {@code com.intellij.database.debuggerFacade}).
 */
public class DebugRoutineAction extends ExecuteRoutineFromFileAction {
  private static final DbmsExtension<Object> DEBUGGERS = new DbmsExtension<>("com.intellij.database.debuggerFacade");

  @Override
  protected boolean isAvailable(@NotNull AnActionEvent e, @NotNull ActionData data) {
    return super.isAvailable(e, data) && data.dataSource != null && DEBUGGERS.forDbms(data.dataSource.getDbms()) != null;
  }

  @Override
  protected String getText(@Nullable BasicRoutine routine) {
    DasRoutine.Kind kind = routine == null ? null : routine.getRoutineKind();
    return DatabaseBundle.message(kind == DasRoutine.Kind.FUNCTION ? "action.DebugRoutine.function.text" : "action.DebugRoutine.procedure.text");
  }
}
