package com.intellij.sql.unwrap

import com.intellij.codeInsight.unwrap.AbstractUnwrapper

/** An unwrapper of SQL code. */
abstract class SqlUnwrapper(description: String) : AbstractUnwrapper<SqlUnwrapper.Context>(description) {
  class Context : AbstractContext()
}
