/*
 * Describes a column of a Spark view, adding a computed flag setter and a lookup of its owning
 * view.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/** A view column of the Spark model. */
public interface SparkViewColumn extends BasicModTableOrViewColumn {
  void setComputed(boolean computed);

  /**
   * Casts the parent element. Null passes through, and a parent that is not a SparkView throws
   * ClassCastException.
   */
  default @Nullable SparkView getView() {
    return (SparkView)getParent();
  }
}
