package com.intellij.database.console.client;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.session.Session;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** A client of a session that the user sees (in the services view), and that may be shown on its requests' events. */
public interface VisibleSessionClient<T, S extends Session<T, S>> extends DataRequest.OwnerEx {
  @NotNull S getSession();

  @Nullable Icon getIcon();

  @Nls @NotNull String getTitle();

  boolean getShowOnActivity();

  boolean showOnAttention(@NotNull DataRequest.Context context);

  boolean focusOnError(@NotNull DataRequest.Context context);

  boolean isValid();
}
