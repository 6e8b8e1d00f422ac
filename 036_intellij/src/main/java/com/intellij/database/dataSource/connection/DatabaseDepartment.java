package com.intellij.database.dataSource.connection;

import javax.swing.Icon;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a connection is used for (a console, introspection, a data editor, …): it names the session and tells whether it is a service one. */
public interface DatabaseDepartment {
  /** The name of this use, as its session's title. */
  @Nls @NotNull String getDepartmentName();

  /** The name of the kind of use, lower case ("console", "introspection"). */
  @Nls @NotNull String getCommonName();

  default @Nullable Icon getIcon() {
    return null;
  }

  /** Whether the work runs in the background, in a service session rather than the user's. */
  boolean isService();
}
