package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the Oracle model: a schema's own or a package's. */
public interface OraRoutine extends BasicModRoutine {
  @Override
  @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments();
  /** Whether its source is wrapped. */
  void setObfuscated(boolean obfuscated);
}
