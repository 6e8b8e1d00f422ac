package com.intellij.database.dialects.sybase.introspector

/** The rows of Sybase ASE's catalog queries that the introspector's helpers read. */
class AseIntroQueries {
  /** A row of the permissions catalog: an object (0 the database itself), a grantee, a permission, its protect type and column mask. */
  class OneGrant {
    @JvmField
    var object_id: Long = 0

    @JvmField
    var user_id: Long = 0

    @JvmField
    var permission: Int = 0

    @JvmField
    var type: Int = 0

    @JvmField
    var columns: Int = 0
  }
}
