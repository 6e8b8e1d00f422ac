/*
 * Declares the PostgreSQL and Greenplum attributes of a routine as getter and setter pairs on top
 * of BasicModRoutine.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A function or procedure: its settings (SET name = value), flags, estimated cost and language. */
public interface PgGPlumBaseRoutine extends BasicModRoutine, BasicModIdentifiedElement {
  /**
   * Holds one string for each setting.
   */
  @NotNull List<String> getConfigurationParameters();
  void setConfigurationParameters(@NotNull List<String> configurationParameters);
  boolean isLeakproof();
  void setLeakproof(boolean leakproof);
  boolean isStrict();
  void setStrict(boolean strict);
  boolean isSecurityDefiner();
  void setSecurityDefiner(boolean securityDefiner);
  /**
   * The cost is a float, so a fractional estimate keeps its value.
   */
  float getCost();
  void setCost(float cost);
  /**
   * The language is kept only by its name.
   */
  @Nullable String getLanguageName();
  void setLanguageName(@Nullable String languageName);
}
