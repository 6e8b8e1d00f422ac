package com.intellij.sql.dialects.mongo.js.psi.resolve.symbols

import com.intellij.database.model.DasObject
import com.intellij.database.psi.DbDataSource
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.FakePsiElement
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType

/**
 * What a name in a Mongo shell script resolves to: one of the shell's functions and objects, a method of a database or a
 * collection (owned by the text it was called on), or a database or collection of a data source's model.
 */
class MongoJSSymbol(private val name: String,
                    val type: MongoJSType,
                    val owner: String? = null,
                    val dataSource: DbDataSource? = null,
                    val dasObject: DasObject? = null) : FakePsiElement() {
  override fun getName(): String = name

  override fun getParent(): PsiElement? = null

  override fun toString(): String = if (owner == null) name else "$owner.$name"

  companion object {
    /** The shell's global functions and object constructors. */
    private val TOP_LEVEL = setOf("BinData", "DBRef", "Date", "ISODate", "MaxKey", "MinKey", "Mongo", "NumberDecimal", "NumberInt",
                                  "NumberLong", "ObjectId", "Timestamp", "UUID", "cat", "connect", "exit", "hostname", "load", "ls",
                                  "print", "printjson", "pwd", "quit", "sleep", "version")

    @JvmStatic
    fun getTopLevelSymbol(name: String): MongoJSSymbol? = if (name in TOP_LEVEL) MongoJSSymbol(name, MongoJSType.OBJECT) else null
  }
}
