/*
 * Describes a column of a Hive materialized view, with a computed flag, and reaches its view
 * through the model parent.
 */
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

/** A materialized view column of the Hive model. */
public interface HiveMatViewColumn extends BasicModTableOrViewColumn {
  void setComputed(boolean computed);

  /**
   * Casting a parent of another type throws ClassCastException; a null parent gives null.
   */
  default @Nullable HiveMatView getMatView() {
    return (HiveMatView)getParent();
  }
}
