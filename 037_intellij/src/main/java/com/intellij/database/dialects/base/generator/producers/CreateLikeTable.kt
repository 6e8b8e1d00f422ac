package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicLikeTable

/** Creates a table-like object: its statement holds its columns. */
open class CreateLikeTable<T : BasicLikeTable>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element)
