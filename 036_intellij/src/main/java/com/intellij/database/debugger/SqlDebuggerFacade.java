/*
 * Tells what one DBMS's debugger can handle and creates the controller that drives a debug run.
 */
package com.intellij.database.debugger;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.psi.SqlStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A DBMS's SQL debugger, registered per DBMS under {@code com.intellij.database.debuggerFacade}. */
public interface SqlDebuggerFacade {
  /**
   * Whether this debugger can debug the given statement.
   */
  boolean isApplicableToDebugStatement(@NotNull SqlStatement statement);

  /**
   * Whether this debugger can debug the given routine.
   */
  boolean isApplicableToDebugRoutine(@NotNull BasicSourceAware routine);

  /**
   * Whether debugging is possible on this data source.
   */
  boolean canDebug(@NotNull LocalDataSource dataSource);

  /**
   * Creates the controller for one run on the data source; the file, the range marker within it
   * and the search path may all be null.
   */
  @NotNull SqlDebugController createController(@NotNull Project project,
                                               @NotNull LocalDataSource dataSource,
                                               @NotNull DataRequest.OwnerEx owner,
                                               boolean scriptIsMeaningful,
                                               @Nullable VirtualFile virtualFile,
                                               @Nullable RangeMarker rangeMarker,
                                               @Nullable SearchPath searchPath);
}
