package com.intellij.database.console.client;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.run.session.Session;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** A client that runs scripts (statements of a file) in its session, and shows their results in grids. */
public interface ScriptingSessionClient<T, S extends Session<T, S>> extends VisibleSessionClient<T, S>, DataRequest.CustomSearchPathOwner {
  @NotNull VirtualFile getVirtualFile();

  /** The script's text. */
  @NotNull Document getDocument();

  /** Where in the log view its results go. */
  @NotNull PlaceInGrid getResultsPlaceInView();

  /** A grid hook-up for one of its results, living while the disposable does. */
  @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable disposable);

  /** Whether the client closes once its script is done. */
  boolean getAutoClose();
}
