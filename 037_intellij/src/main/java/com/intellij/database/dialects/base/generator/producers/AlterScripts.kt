package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.basic.BasicSourceAware

/** The texts are equal once [process] has made each comparable, or either is missing (then nothing tells of a change). */
fun equalOrMissingProcessed(a: CharSequence?, b: CharSequence?, process: (CharSequence) -> CharSequence): Boolean =
  a == null || b == null || process(a).toString() == process(b).toString()

private val CREATE_VERB = Regex("\\bcreate\\b", RegexOption.IGNORE_CASE)

/** The target's stored definition as an "alter" statement: its "create" turned into "alter"; without one, an error in the script. */
fun alterScript(producer: AlterProducer<*>) {
  val to = producer.to as BasicSourceAware
  producer.newCoding {
    val text = producer.extractContent(to)?.text?.toString()
    val verb = text?.let { CREATE_VERB.find(it) }
    if (verb != null) appendSimple(text.replaceRange(verb.range, "alter"))
    else error("no source of ${to.kind.code()} ${producer.fqToName()}")
  }
}
