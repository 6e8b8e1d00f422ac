/*
 * Adds Greenplum's own object kinds, resource queues and resource groups, to PostgreSQL's extra
 * element types, with a reference type for each. It also adds a virtual-table reference.
 */
package com.intellij.sql.dialects.greenplum;

import com.intellij.database.model.ObjectKind;
import com.intellij.sql.dialects.postgres.PgElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;

/** Greenplum's element types: PostgreSQL's, and the references to its own objects (resource queues and groups). */
public interface GPlumElementTypes {
  interface Extra extends PgElementTypes.Extra {
    ObjectKind RESOURCE_QUEUE = new ObjectKind("resource queue", () -> "resource queue");
    ObjectKind RESOURCE_GROUP = new ObjectKind("resource group", () -> "resource group");
    SqlReferenceElementType GPLUM_RESOURCE_QUEUE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("GPLUM_RESOURCE_QUEUE_REFERENCE", RESOURCE_QUEUE, false);
    SqlReferenceElementType GPLUM_RESOURCE_GROUP_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("GPLUM_RESOURCE_GROUP_REFERENCE", RESOURCE_GROUP, false);
    SqlReferenceElementType GPLUM_VIRTUAL_TABLE_REFERENCE = SqlCompositeElementTypes.getCompositeRefType("GPLUM_VIRTUAL_TABLE_REFERENCE", ObjectKind.VIRTUAL_TABLE, false);
    /**
     * This is an alias of the shared system reference, so Greenplum rules build the same node type
     * as other dialects.
     */
    SqlReferenceElementType GPLUM_SYSTEM_REFERENCE = SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE;
  }
}
