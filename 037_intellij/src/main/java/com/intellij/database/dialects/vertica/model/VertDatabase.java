/*
 * Declares a Vertica database element. It sits under the root, holds the families of external
 * schemas, users and roles, and carries an object id.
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

/** A database of the Vertica model. */
public interface VertDatabase extends BasicModMateDatabase, BasicModIdentifiedElement {
  default @Nullable VertRoot getRoot() {
    // The cast is unchecked. A null parent gives null, and a parent that is not a VertRoot throws
    // ClassCastException.
    return (VertRoot)getParent();
  }

  @NotNull ModNamingIdentifyingFamily<? extends VertHSchema> getHSchemas();
  @NotNull ModNamingIdentifyingFamily<? extends VertUser> getUsers();
  @NotNull ModNamingIdentifyingFamily<? extends VertRole> getRoles();
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertDatabase.class, "getObjectId", VertDatabase.class, "setObjectId", long.class);

}
