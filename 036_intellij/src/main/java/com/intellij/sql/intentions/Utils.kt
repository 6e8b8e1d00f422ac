package com.intellij.sql.intentions

import com.intellij.database.Dbms
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCommonTokens

/** Whether the expression compares its operands for equality (`=`, or `==` where the database writes it so). */
@Suppress("UNUSED_PARAMETER")
fun SqlBinaryExpression.isEquality(dbms: Dbms): Boolean = opSign == SqlCommonTokens.SQL_OP_EQ || opSign == SqlCommonTokens.SQL_OP_EQEQ
