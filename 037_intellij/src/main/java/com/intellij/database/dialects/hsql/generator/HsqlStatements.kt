package com.intellij.database.dialects.hsql.generator

import com.intellij.database.dialects.base.generator.producers.AlterProducer

/** "alter <term> <name> rename to <new name>". */
fun AlterProducer<*>.alterRename(term: String) {
  newCoding { +"alter $term" + fqFromName() + "rename to" + name(toNameScr()) }
}
