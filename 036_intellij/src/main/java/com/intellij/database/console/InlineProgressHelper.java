package com.intellij.database.console;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows in a console's editors which statement runs: the range of the running request, kept on each editor of the
 * console's file while it runs.
 */
public class InlineProgressHelper extends DataAuditor.Adapter {
  public static final Key<TextRange> RUNNING_RANGE = Key.create("InlineProgressHelper.RUNNING_RANGE");

  private final JdbcConsole myConsole;
  private volatile @Nullable TextRange myRunning;

  public InlineProgressHelper(@NotNull JdbcConsole console) {
    myConsole = console;
    console.getMessageBus().addAuditor(this);
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context ctx) {
    if (ctx.request instanceof DataRequest.CoupledWithEditor coupled) {
      myRunning = coupled.getRange();
      Editor editor = coupled.getEditor();
      if (editor != null) applyState(editor);
    }
  }

  @Override
  public void requestFinished(@NotNull DataRequest.Context ctx) {
    if (ctx.request instanceof DataRequest.CoupledWithEditor coupled) {
      myRunning = null;
      Editor editor = coupled.getEditor();
      if (editor != null) applyState(editor);
    }
  }

  /** The editor (a new one of the console's file, too) shows the running statement, or none. */
  public void applyState(@NotNull Editor editor) {
    editor.putUserData(RUNNING_RANGE, myRunning);
  }
}
