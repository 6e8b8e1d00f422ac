package com.intellij.database.dialects.postgresbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterLikeColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicTableOrViewColumn

/** Alters a column of a view of the PostgreSQL family. */
open class PgBaseAlterViewColumn<T : BasicTableOrViewColumn>(context: ScriptingContext, elements: ElementAlteration<out T>) : AlterLikeColumn<T>(context, elements)
