package com.intellij.database.console.client;

import com.intellij.database.console.session.DatabaseClientLogView;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A client bound to a file (a console's or a script's), with its own log view. */
public interface DatabaseSessionClientWithFile extends VisibleDatabaseSessionClient {
  @NotNull VirtualFile getVirtualFile();

  @Nullable DatabaseClientLogView getView();
}
