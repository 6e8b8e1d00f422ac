/*
 * Describes a Snowflake user in the model: a root-level element with a login name, display and
 * personal names, email, a password held as a OneTimeString, a disabled flag and three default
 * settings. Each default (warehouse, namespace, role) is stored as a name property and paired with
 * a BasicMetaReference constant. Typed getters return the resolved warehouse, database and role,
 * and the parent is cast to the root.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import com.intellij.credentialStore.OneTimeString;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A user of the Snowflake model. */
public interface SFlakeUser extends BasicModNamedElement {
  BasicMetaProperty<String> DEFAULT_NAMESPACE_NAME =
    BasicMetaProperty.of("defaultNamespaceName", SFlakeUser.class, "getDefaultNamespaceName", SFlakeUser.class, "setDefaultNamespaceName", String.class);
  /**
   * Pairs with the default namespace name property above. The reference constant is typed to
   * BasicModElement, while getDefaultNamespace below returns an SFlakeDatabase.
   */
  BasicMetaReference<SFlakeUser, BasicModElement> DEFAULT_NAMESPACE_REF = new BasicMetaReference<>();
  BasicMetaProperty<String> DEFAULT_ROLE_NAME =
    BasicMetaProperty.of("defaultRoleName", SFlakeUser.class, "getDefaultRoleName", SFlakeUser.class, "setDefaultRoleName", String.class);
  BasicMetaReference<SFlakeUser, BasicModElement> DEFAULT_ROLE_REF = new BasicMetaReference<>();
  BasicMetaProperty<String> DEFAULT_WAREHOUSE_NAME =
    BasicMetaProperty.of("defaultWarehouseName", SFlakeUser.class, "getDefaultWarehouseName", SFlakeUser.class, "setDefaultWarehouseName", String.class);
  BasicMetaReference<SFlakeUser, BasicModElement> DEFAULT_WAREHOUSE_REF = new BasicMetaReference<>();
  BasicMetaProperty<Boolean> DISABLED =
    BasicMetaProperty.of("disabled", SFlakeUser.class, "isDisabled", SFlakeUser.class, "setDisabled", boolean.class);
  BasicMetaProperty<String> DISPLAY =
    BasicMetaProperty.of("display", SFlakeUser.class, "getDisplay", SFlakeUser.class, "setDisplay", String.class);
  BasicMetaProperty<String> EMAIL =
    BasicMetaProperty.of("email", SFlakeUser.class, "getEmail", SFlakeUser.class, "setEmail", String.class);
  BasicMetaProperty<String> FIRST_NAME =
    BasicMetaProperty.of("firstName", SFlakeUser.class, "getFirstName", SFlakeUser.class, "setFirstName", String.class);
  BasicMetaProperty<String> LAST_NAME =
    BasicMetaProperty.of("lastName", SFlakeUser.class, "getLastName", SFlakeUser.class, "setLastName", String.class);
  BasicMetaProperty<String> LOGIN_NAME =
    BasicMetaProperty.of("loginName", SFlakeUser.class, "getLoginName", SFlakeUser.class, "setLoginName", String.class);
  /**
   * The password is typed as OneTimeString rather than String, and the meta property carries that
   * same class token.
   */
  BasicMetaProperty<OneTimeString> PASSWORD =
    BasicMetaProperty.of("password", SFlakeUser.class, "getPassword", SFlakeUser.class, "setPassword", OneTimeString.class);

  @Nullable String getLoginName();
  void setLoginName(@Nullable String loginName);
  @Nullable String getDisplay();
  void setDisplay(@Nullable String display);
  @Nullable String getFirstName();
  void setFirstName(@Nullable String firstName);
  @Nullable String getLastName();
  void setLastName(@Nullable String lastName);
  @Nullable String getEmail();
  void setEmail(@Nullable String email);
  @Nullable OneTimeString getPassword();
  void setPassword(@Nullable OneTimeString password);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  /**
   * The three default targets are stored here as names; the matching getters at the end of the
   * interface return the resolved elements and may return null.
   */
  @Nullable String getDefaultWarehouseName();
  void setDefaultWarehouseName(@Nullable String defaultWarehouseName);
  @Nullable String getDefaultNamespaceName();
  void setDefaultNamespaceName(@Nullable String defaultNamespaceName);
  @Nullable String getDefaultRoleName();
  void setDefaultRoleName(@Nullable String defaultRoleName);
  /**
   * These resolve the default names above to elements; this interface gives no implementation for
   * them.
   */
  @Nullable SFlakeWarehouse getDefaultWarehouse();
  @Nullable SFlakeDatabase getDefaultNamespace();
  @Nullable SFlakeRole getDefaultRole();

  default @Nullable SFlakeRoot getRoot() {
    // A null parent yields null; a parent of another type throws ClassCastException.
    return (SFlakeRoot)getParent();
  }
}
