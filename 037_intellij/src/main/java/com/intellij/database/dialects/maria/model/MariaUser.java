/*
 * Declares the MariaDB user under the root: its root is the parent cast to MariaRoot, and it has
 * setters for its object grants and role grants.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** An user of the MariaDB model. */
public interface MariaUser extends MysqlBaseUser {
  default @Nullable MariaRoot getRoot() {
    return (MariaRoot)getParent();
  }

  /**
   * Each grant kind can be set either from a list, which may be null, or from varargs.
   */
  void setObjectGrants(@Nullable List<MysqlObjectGrant> objectGrants);
  void setObjectGrants(MysqlObjectGrant... objectGrants);
  void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants);
  void setRoleGrants(MysqlRoleGrant... roleGrants);
}
