package com.intellij.database.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/** The table diff: each side the data of a grid. */
public final class TableDiffTool implements FrameDiffTool {
  @Override
  public @NotNull String getName() {
    return DatabaseBundle.message("TableDiffTool.name");
  }

  @Override
  public boolean canShow(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return TableDiffViewer.canShowRequest(context, request);
  }

  @Override
  public @NotNull DiffViewer createComponent(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return new TableDiffViewer(context, request);
  }

  /** A side of a table diff: the hook-up of an open grid, or one that is made for the diff and released with it. */
  public static class TableDiffContent extends UserDataHolderBase implements DiffContent {
    private final Function<? super Disposable, ? extends GridDataHookUp<DataConsumer.Row, DataConsumer.Column>> myHookUp;

    public TableDiffContent(@NotNull GridDataHookUpManager.HookUpHandle handle, @NotNull Project project) {
      myHookUp = d -> handle.getHookUp();
    }

    public TableDiffContent(@NotNull Function<? super Disposable, ? extends GridDataHookUp<DataConsumer.Row, DataConsumer.Column>> hookUp) {
      myHookUp = hookUp;
    }

    /** The side's hook-up for a diff that lives as long as the disposable. */
    public @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getHookUp(@NotNull Disposable diff) {
      return myHookUp.apply(diff);
    }
  }
}
