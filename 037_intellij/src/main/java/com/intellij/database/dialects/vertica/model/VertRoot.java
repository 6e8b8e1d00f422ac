/*
 * Declares the top of the Vertica model: a multi-database root whose family holds VertDatabase
 * elements. Those elements cast their parent back to VertRoot.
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

/** A root of the Vertica model. */
public interface VertRoot extends BasicModMultiDatabaseRoot {
  @NotNull ModNamingIdentifyingFamily<? extends VertDatabase> getDatabases();
}
