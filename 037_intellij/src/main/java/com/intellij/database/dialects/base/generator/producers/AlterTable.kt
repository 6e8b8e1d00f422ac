package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicTable

/** Alters a table itself (its name, comment and the DBMS's own table properties); its columns, keys and indices have alterations of their own. */
open class AlterTable<T : BasicTable>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducer<T>(context, elements)
