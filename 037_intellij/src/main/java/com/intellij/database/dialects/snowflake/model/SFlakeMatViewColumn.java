/*
 * Declares a column of a Snowflake materialized view, with a setter for the computed flag and its
 * parent typed as the view.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A materialized view column of the Snowflake model. */
public interface SFlakeMatViewColumn extends BasicModTableOrViewColumn {
  void setComputed(boolean value);

  /**
   * The parent is cast without a check, so a column under any other parent type throws
   * ClassCastException here.
   */
  default @Nullable SFlakeMatView getMatView() {
    return (SFlakeMatView)getParent();
  }
}
