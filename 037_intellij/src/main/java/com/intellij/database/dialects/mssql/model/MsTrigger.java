package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A trigger of a table or view. */
public interface MsTrigger extends BasicModTrigger, MsSourceAware {
  /**
   * Stored as "disabled" rather than "enabled", the inverse sense of MsLogin's enabled flag.
   */
  BasicMetaProperty<Boolean> DISABLED =
    BasicMetaProperty.of("disabled", MsTrigger.class, "isDisabled", MsTrigger.class, "setDisabled", boolean.class);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  BasicMetaProperty<Boolean> NOT_FOR_REPLICATION =
    BasicMetaProperty.of("notForReplication", MsTrigger.class, "isNotForReplication", MsTrigger.class, "setNotForReplication", boolean.class);
  boolean isNotForReplication();
  void setNotForReplication(boolean notForReplication);
}
