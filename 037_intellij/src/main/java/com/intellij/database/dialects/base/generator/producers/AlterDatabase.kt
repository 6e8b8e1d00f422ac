package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicDatabase

/** Alters a database (its name, comment and the DBMS's own database properties). */
open class AlterDatabase<T : BasicDatabase>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterProducer<T>(context, elements)
