package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.get
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicModNamedElement.COMMENT

/** "comment on <term> <name> is <comment>" (a column's name qualified by its table's; null where the comment is gone). */
fun AlterProducer<*>.commentStatement(term: String) {
  val target = (to as? BasicLikeColumn)?.likeTable?.let { currentScopeName(it) + "." + toNameScr() } ?: fqToName()
  newCoding { +"comment on $term" + target + "is" + (COMMENT.get(to)?.getSqlString() ?: "null") }
}
