/*
 * Declares an H2 user: a named element with an object id and an admin flag whose parent is an
 * H2Database. ADMIN and OBJECT_ID expose these by property name; ADMIN uses boolean.class with
 * isAdmin as its reader.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** An user of the H2 model. */
public interface H2User extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> ADMIN =
    BasicMetaProperty.of("admin", H2User.class, "isAdmin", H2User.class, "setAdmin", boolean.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2User.class, "getObjectId", H2User.class, "setObjectId", long.class);

  /**
   * This override casts the parent; a parent that is not an H2Database throws ClassCastException,
   * and null gives null.
   */
  @Override
  default @Nullable H2Database getDatabase() {
    return (H2Database)getParent();
  }

  long getObjectId();
  void setObjectId(long objectId);
  boolean isAdmin();
  void setAdmin(boolean admin);
}
