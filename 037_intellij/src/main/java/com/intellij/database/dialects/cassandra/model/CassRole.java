/*
 * Describes a Cassandra role in the model: two boolean flags, each reachable through plain
 * accessors and through a meta property, plus a typed way to reach the root that holds the role.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra role. */
public interface CassRole extends BasicModNamedElement {
  /**
   * Each meta property gives the getter and setter as method-name strings, so these strings must
   * stay in step with the accessors declared below.
   */
  BasicMetaProperty<Boolean> CAN_LOGIN =
    BasicMetaProperty.of("canLogin", CassRole.class, "isCanLogin", CassRole.class, "setCanLogin", boolean.class);
  BasicMetaProperty<Boolean> SUPER_ROLE =
    BasicMetaProperty.of("superRole", CassRole.class, "isSuperRole", CassRole.class, "setSuperRole", boolean.class);

  boolean isSuperRole();
  void setSuperRole(boolean _value);
  boolean isCanLogin();
  void setCanLogin(boolean _value);

  /**
   * A null parent yields null; a parent that is not a CassRoot makes the cast throw
   * ClassCastException.
   */
  default @Nullable CassRoot getRoot() {
    return (CassRoot)getParent();
  }
}
