/*
 * Declares the MariaDB collation, which is a direct child of the root; its root is the parent cast
 * to MariaRoot.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import org.jetbrains.annotations.Nullable;

/** A collation of the MariaDB model. */
public interface MariaCollation extends MysqlBaseCollation {
  default @Nullable MariaRoot getRoot() {
    return (MariaRoot)getParent();
  }

}
