package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.script.CompositeText

/** The element's stored definition as read or decompiled (a whole statement), or null where it has none or a compact one. */
fun ElementProducer<*>.extractContent(element: BasicSourceAware): CompositeText? =
  element.sourceText?.content?.takeIf { c -> c.fragments.none { it.kind == CompositeText.Kind.COMPACT_DEFINITION } }

/** The element's compact definition (the body that its producer writes the statement around), or null. */
fun ElementProducer<*>.compactDefinition(element: BasicSourceAware): CompositeText? = element.sourceText?.let { t ->
  val f = t.fragments
  val i = f.indexOfFirst { it.kind == CompositeText.Kind.COMPACT_DEFINITION }
  if (i < 0) null else t.subFragments(i, (i until f.size).firstOrNull { f[it].kind != CompositeText.Kind.COMPACT_DEFINITION } ?: f.size)
}

/** The element's stored definition written as it is; without one, an error in the script. */
fun generateSourceAwareUsingSources(producer: ElementProducer<*>, element: BasicSourceAware) {
  producer.newCoding {
    val content = producer.extractContent(element)
    if (content != null) appendSimple(content)
    else error("no source of ${element.kind.code()} ${producer.quote(element) ?: ""}".trimEnd())
  }
}
