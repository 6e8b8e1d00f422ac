package com.intellij.sql.intentions

import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression

/** The expression an alias names (`t AS x` gives `t`); any other expression is itself. */
fun SqlExpression.unwrapAlias(): SqlExpression? = if (this is SqlAsExpression) expression else this
