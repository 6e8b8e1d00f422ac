/*
 * Declares a named role under a Vertica database, with an object id as its own property.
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

/** A role of the Vertica model. */
public interface VertRole extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertRole.class, "getObjectId", VertRole.class, "setObjectId", long.class);


  @Override
  default @Nullable VertDatabase getDatabase() {
    // Narrows the inherited database accessor to VertDatabase by casting the parent, so a role
    // must sit directly under a database.
    return (VertDatabase)getParent();
  }
}
