/*
 * Declares the model's view column for Vertica, with a computed-flag setter and getView, which
 * reads the column's parent as its view.
 */
package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.vertica.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view column of the Vertica model. */
public interface VertViewColumn extends BasicModTableOrViewColumn {
  VertSchema getSchema_2();
  void setComputed(boolean computed);

  default @Nullable VertView getView() {
    // The cast throws ClassCastException for a parent that is not a VertView.
    return (VertView)getParent();
  }
}
