package com.intellij.database.dialects.greenplum.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A foreign table of Greenplum: its server and its options ("name=value"). */
public interface GPlumForeignTable extends GPlumTable {
  @Nullable String getServer();
  void setServer(@Nullable String server);
  @NotNull List<String> getOptions();
  void setOptions(@NotNull List<String> options);
}
