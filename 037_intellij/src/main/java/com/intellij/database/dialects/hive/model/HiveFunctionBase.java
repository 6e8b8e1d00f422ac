package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function of the Hive model, defined for the session or kept. */
public interface HiveFunctionBase extends BasicModRoutine {
  @Nullable String getClassName();
  void setClassName(@Nullable String className);
}
