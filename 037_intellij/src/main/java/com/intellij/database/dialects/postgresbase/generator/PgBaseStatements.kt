package com.intellij.database.dialects.postgresbase.generator

import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.get
import com.intellij.database.model.basic.BasicModNamedElement.COMMENT

/** "comment on <term> <name> on <its table> is <comment>", for objects named within their table (a trigger, a rule, a policy). */
fun AlterProducer<*>.commentOnInner(term: String) {
  newCoding { +"comment on $term" + name(toNameScr()) + "on" + name(to.parent?.let { currentScopeName(it) }) + "is" + (COMMENT.get(to)?.getSqlString() ?: "null") }
}
