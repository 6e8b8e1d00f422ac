/*
 * Server user of the ClickHouse model, held under the root. It records the authentication type,
 * allowed hosts as IPs, names, regexps and LIKE patterns, and default roles, either all of them or
 * a list. There is also a password property. The introspector fills every property except the
 * password from one system row per user.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An user of the ClickHouse model. */
public interface CHouseUser extends BasicModNamedElement {
  /**
   * The strings name the accessors declared below; list properties use the raw List type.
   */
  BasicMetaProperty<String> AUTH_TYPE =
    BasicMetaProperty.of("authType", CHouseUser.class, "getAuthType", CHouseUser.class, "setAuthType", String.class);
  /**
   * When true, all roles are defaults.
   */
  BasicMetaProperty<Boolean> DEFAULT_ROLES_ALL =
    BasicMetaProperty.of("defaultRolesAll", CHouseUser.class, "isDefaultRolesAll", CHouseUser.class, "setDefaultRolesAll", boolean.class);
  BasicMetaProperty<List> DEFAULT_ROLES_LIST =
    BasicMetaProperty.of("defaultRolesList", CHouseUser.class, "getDefaultRolesList", CHouseUser.class, "setDefaultRolesList", List.class);
  BasicMetaProperty<List> HOST_IP =
    BasicMetaProperty.of("hostIp", CHouseUser.class, "getHostIp", CHouseUser.class, "setHostIp", List.class);
  BasicMetaProperty<List> HOST_NAMES =
    BasicMetaProperty.of("hostNames", CHouseUser.class, "getHostNames", CHouseUser.class, "setHostNames", List.class);
  BasicMetaProperty<List> HOST_NAMES_LIKE =
    BasicMetaProperty.of("hostNamesLike", CHouseUser.class, "getHostNamesLike", CHouseUser.class, "setHostNamesLike", List.class);
  BasicMetaProperty<List> HOST_NAMES_REGEXP =
    BasicMetaProperty.of("hostNamesRegexp", CHouseUser.class, "getHostNamesRegexp", CHouseUser.class, "setHostNamesRegexp", List.class);
  /**
   * A OneTimeString is used for the password.
   */
  BasicMetaProperty<OneTimeString> PASSWORD =
    BasicMetaProperty.of("password", CHouseUser.class, "getPassword", CHouseUser.class, "setPassword", OneTimeString.class);

  /**
   * The parent is taken to be the root.
   */
  default @Nullable CHouseRoot getRoot() {
    return (CHouseRoot)getParent();
  }

  @Nullable OneTimeString getPassword();
  void setPassword(@Nullable OneTimeString password);
  @Nullable String getAuthType();
  void setAuthType(@Nullable String authType);
  /**
   * Each list property has a list setter and a varargs setter; the introspector uses the list
   * setter, passing converted arrays.
   */
  @NotNull List<String> getHostIp();
  void setHostIp(@Nullable List<String> hostIp);
  void setHostIp(String... hostIp);
  @NotNull List<String> getHostNames();
  void setHostNames(@Nullable List<String> hostNames);
  void setHostNames(String... hostNames);
  @NotNull List<String> getHostNamesRegexp();
  void setHostNamesRegexp(@Nullable List<String> hostNamesRegexp);
  void setHostNamesRegexp(String... hostNamesRegexp);
  @NotNull List<String> getHostNamesLike();
  void setHostNamesLike(@Nullable List<String> hostNamesLike);
  void setHostNamesLike(String... hostNamesLike);
  /**
   * Set straight from default_roles_all.
   */
  boolean isDefaultRolesAll();
  void setDefaultRolesAll(boolean defaultRolesAll);
  @NotNull List<String> getDefaultRolesList();
  void setDefaultRolesList(@Nullable List<String> defaultRolesList);
  void setDefaultRolesList(String... defaultRolesList);
}
