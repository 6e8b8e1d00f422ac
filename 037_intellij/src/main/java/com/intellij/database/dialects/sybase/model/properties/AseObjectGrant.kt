package com.intellij.database.dialects.sybase.model.properties

import com.intellij.database.model.ObjectKind

/**
 * A permission given to (or revoked from) a grantee on an object (by its id; 0 the server or database itself), on one of
 * its columns where [position] names it.
 */
data class AseObjectGrant(val id: Long, val kind: ObjectKind, val position: Short, val grantee: Long, val permission: Int, val state: State) {
  /** What a row of the permissions catalog tells by its protect type. */
  enum class State(val type: Int) {
    GRANT_WITH_GRANT(0), GRANT(1), REVOKE(2)
  }
}
