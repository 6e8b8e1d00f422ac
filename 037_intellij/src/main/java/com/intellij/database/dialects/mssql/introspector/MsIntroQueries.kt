package com.intellij.database.dialects.mssql.introspector

/** The rows of SQL Server's catalog queries that the introspector's helpers read. */
class MsIntroQueries {
  /** An extended property of an object: its name, value and the value's base type. */
  class OneProperty {
    @JvmField
    var name: String = ""

    @JvmField
    var value: String = ""

    @JvmField
    var type: String = ""
  }

  /** A permission on an object (kind 0 is the database's own) or a column of it, granted to a principal. */
  class OnePermission {
    @JvmField
    var object_id: Long = 0

    @JvmField
    var kind: Short = 0

    @JvmField
    var position: Short = 0

    @JvmField
    var grantee_principal_id: Long = 0

    @JvmField
    var permission_name: String? = null

    @JvmField
    var state: String? = null
  }
}
