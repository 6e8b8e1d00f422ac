/*
 * Describes a server account, a name at a host, with its host string and its lists of object and
 * role grants.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** A user account of the server: a name at a host. */
public interface MysqlBaseUser extends BasicModNamedElement, BasicOverloadable {
  BasicMetaProperty<String> HOST =
    BasicMetaProperty.of("host", MysqlBaseUser.class, "getHost", MysqlBaseUser.class, "setHost", String.class);
  /**
   * The grant descriptors use the raw List type, while the accessors below use
   * List<MysqlObjectGrant> and List<MysqlRoleGrant>.
   */
  BasicMetaProperty<List> OBJECT_GRANTS =
    BasicMetaProperty.of("objectGrants", MysqlBaseUser.class, "getObjectGrants", MysqlBaseUser.class, "setObjectGrants", List.class);
  BasicMetaProperty<List> ROLE_GRANTS =
    BasicMetaProperty.of("roleGrants", MysqlBaseUser.class, "getRoleGrants", MysqlBaseUser.class, "setRoleGrants", List.class);

  /**
   * The getters carry no nullability annotation while the setters accept null, so a caller should
   * be ready for a null list or host.
   */
  List<MysqlObjectGrant> getObjectGrants();
  List<MysqlRoleGrant> getRoleGrants();
  String getHost();
  void setHost(@Nullable String host);
  void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants);
  void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants);
}
