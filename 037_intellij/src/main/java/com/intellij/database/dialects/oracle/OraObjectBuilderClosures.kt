package com.intellij.database.dialects.oracle

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlKeywordTokenType

/** Whether the token is one of the keywords (by their text) that start a stored source. */
private fun IElementType?.isKeyword(vararg words: String) = this is SqlKeywordTokenType && toString() in words

/** A stored routine's source starts at FUNCTION or PROCEDURE. */
object OraRoutineSourceStart : (IElementType?) -> Boolean {
  override fun invoke(t: IElementType?) = t.isKeyword("FUNCTION", "PROCEDURE")
}

/** An object type's source starts at TYPE. */
object OraObjectTypeSourceStart : (IElementType?) -> Boolean {
  override fun invoke(t: IElementType?) = t.isKeyword("TYPE")
}

/** A package's source starts at PACKAGE. */
object OraPackageSourceStart : (IElementType?) -> Boolean {
  override fun invoke(t: IElementType?) = t.isKeyword("PACKAGE")
}

/** A package body's source starts at PACKAGE (PACKAGE BODY). */
object OraPackageBodySourceStart : (IElementType?) -> Boolean {
  override fun invoke(t: IElementType?) = t.isKeyword("PACKAGE")
}

/** An object type body's source starts at TYPE (TYPE BODY). */
object OraObjectTypeBodySourceStart : (IElementType?) -> Boolean {
  override fun invoke(t: IElementType?) = t.isKeyword("TYPE")
}
