package com.intellij.database.dialects.db2.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.db2.model.Db2Condition
import com.intellij.database.dialects.db2.model.Db2Module
import com.intellij.database.dialects.db2.model.Db2ModuleDefType
import com.intellij.database.dialects.db2.model.Db2ModuleRoutine
import com.intellij.database.dialects.db2.model.Db2ModuleVariable
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicRoutine

/**
 * How the element's create statement starts: an object of a module is added to it ("alter module <module> publish",
 * or "add" where the module keeps it to itself); any other object is created ("create", or "create or replace").
 */
fun getCreateStatementPrefix(producer: CreateProducer<*>): String {
  val element = producer.element
  val module = element.parent as? Db2Module ?: return producer.createOrReplace(element.kind)
  return "alter module " + producer.currentScopeName(module) + if (isPublished(element)) " publish" else " add"
}

private fun isPublished(e: BasicElement): Boolean = when (e) {
  is Db2Condition -> e.isPublished
  is Db2ModuleRoutine -> e.isPublished
  is Db2ModuleVariable -> e.isPublished
  is Db2ModuleDefType -> e.isPublished
  else -> false
}

/** "comment on <function|procedure|the element's kind> <name> is <comment>" (null where the comment is gone). */
fun produceComment(producer: ElementProducer<*>, element: BasicElement, name: String, comment: String?) {
  val term = when {
    element !is BasicRoutine -> element.kind.code()
    element.routineKind == DasRoutine.Kind.FUNCTION -> "function"
    else -> "procedure"
  }
  producer.newCoding { +"comment on $term" + name + "is" + (comment?.getSqlString() ?: "null") }
}

/**
 * A column's type or nullability altered leaves its table pending a reorganization, which no statement but the table's
 * reorg lifts: it runs through the ADMIN_CMD procedure.
 */
fun produceReorg(producer: AlterProducer<out BasicLikeColumn>) {
  val table = producer.to.likeTable ?: return
  producer.newCoding { +"call sysproc.admin_cmd(" - ("reorg table " + producer.currentScopeName(table)).getSqlString() - ")" }
}
