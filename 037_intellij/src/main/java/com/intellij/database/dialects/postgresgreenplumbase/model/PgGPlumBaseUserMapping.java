package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A user mapping of a foreign server: the user (a role's name, or user, current_user, public) and its options. */
public interface PgGPlumBaseUserMapping extends BasicModNamedElement, BasicModIdentifiedElement {
  @Nullable String getUser();
  void setUser(@Nullable String user);
  @NotNull List<String> getOptions();
  void setOptions(@NotNull List<String> options);
}
