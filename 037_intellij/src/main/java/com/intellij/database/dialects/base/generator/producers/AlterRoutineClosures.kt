package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.basic.BasicArgument

/** The next element, or null at the end. */
fun <T> Iterator<T>.nextOrNull(): T? = if (hasNext()) next() else null

/** Whether the routine's arguments are compared: where either side lists any (a model that read none has no signature to compare). */
internal fun AlterRoutine<*>.isAlteringArgs(): Boolean = !element.arguments.isEmpty || !to.arguments.isEmpty

/** An argument changed: its direction or type, or (where asked) its name. */
fun AlterProducer<*>.checkAlterArgumentImpl(a1: BasicArgument?, a2: BasicArgument?, checkName: Boolean): Boolean =
  a1?.argumentDirection != a2?.argumentDirection || a1?.dataType?.specification != a2?.dataType?.specification ||
  checkName && a1?.name != a2?.name
