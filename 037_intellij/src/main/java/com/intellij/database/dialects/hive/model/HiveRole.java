/*
 * Describes a Hive role held by the model root, with its display name and two flags, super role
 * and login. Each flag is exposed as a meta property through string-named accessors.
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

/** A role of the Hive model. */
public interface HiveRole extends BasicModNamedElement {
  /**
   * The getter string follows the is-prefix of boolean accessors: isCanLogin, not getCanLogin.
   */
  BasicMetaProperty<Boolean> CAN_LOGIN =
    BasicMetaProperty.of("canLogin", HiveRole.class, "isCanLogin", HiveRole.class, "setCanLogin", boolean.class);
  BasicMetaProperty<Boolean> SUPER_ROLE =
    BasicMetaProperty.of("superRole", HiveRole.class, "isSuperRole", HiveRole.class, "setSuperRole", boolean.class);

  @NotNull String getDisplayName();
  boolean isSuperRole();
  void setSuperRole(boolean superRole);
  boolean isCanLogin();
  void setCanLogin(boolean canLogin);

  /**
   * Roles sit under the root, as HiveRoot.getRoles lists them; a null parent gives null.
   */
  default @Nullable HiveRoot getRoot() {
    return (HiveRoot)getParent();
  }
}
