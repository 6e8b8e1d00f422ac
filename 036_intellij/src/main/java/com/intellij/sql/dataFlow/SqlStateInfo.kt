package com.intellij.sql.dataFlow

import com.intellij.sql.psi.impl.SqlSpecialErrorSpec

/** The SQLSTATE an error condition stands for: a given one, a class of states, or none known. */
sealed class SqlStateInfo {
  data class Specific(val value: String) : SqlStateInfo()
  data class Wildcard(val kind: SqlSpecialErrorSpec.Kind) : SqlStateInfo()
  object Unknown : SqlStateInfo()
}
