/*
 * Declares what tables and views share: each is a major object that grants are given on, and each
 * holds its triggers by name.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A table or a view. */
public interface AseLikeTable extends BasicModLikeTable, AseMajorObject {
  @NotNull ModNamingFamily<? extends AseTrigger> getTriggers();
}
