/*
 * Declares an argument of a Vertica routine. It finds its routine by casting its parent.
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

/** An argument of a routine of the Vertica model. */
public interface VertRoutineArgument extends BasicModArgument {

  default @Nullable VertRoutine getRoutine() {
    // A null parent gives null; a parent of another type throws ClassCastException.
    return (VertRoutine)getParent();
  }
}
