/*
 * Compares a sequence's old and target identity, cache size and cycle setting into three flags in
 * the constructor. Each produced flag then becomes its own alter sequence statement addressed by
 * the target's qualified name. Identity covers the next value, increment, min and max. The
 * CONSIDER_CURRENT_SEQUENCE_VALUE option is read both when flagging the identity and when deciding
 * whether to write restart with.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModSequence
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE

internal open class AlterSequence<T : BasicSequence>(
  context: ScriptingContext,
  elements: ElementAlteration<out T>,
) : AlterProducer<T>(context, elements) {
  init {
    flags.add(BasicModSequence.SEQUENCE_IDENTITY,
              when {
                // With the option off, equalsIgnoreNext decides, and produceAlterSequenceIdentity
                // writes restart with only when the option is on.
                options[CONSIDER_CURRENT_SEQUENCE_VALUE] -> element.sequenceIdentity != to.sequenceIdentity
                else -> !element.sequenceIdentity.equalsIgnoreNext(to.sequenceIdentity)
              })
    flags.add(BasicModSequence.CACHE_SIZE, element.cacheSize != to.cacheSize)
    flags.add(BasicModSequence.CYCLED, element.isCycled != to.isCycled)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    @Suppress("UNCHECKED_CAST")
    when {
      id == BasicModSequence.SEQUENCE_IDENTITY -> produceAlterSequenceIdentity()
      id == BasicModSequence.CACHE_SIZE -> produceAlterCacheSize()
      id == BasicModSequence.CYCLED -> produceAlterCycled()
      else -> super.produceFlag(id, produced)
    }
  }

  private fun produceAlterCycled() {
    newCoding {
      +"alter sequence" + fqToName() + if (to.isCycled) "cycle" else "nocycle"
    }
  }

  protected open fun produceAlterSequenceIdentity() {
    newCoding {
      +"alter sequence" + fqToName()
      val s1 = element.sequenceIdentity
      val s2 = to.sequenceIdentity
      if (s1.next != s2.next && options[CONSIDER_CURRENT_SEQUENCE_VALUE]) this + "restart with ${s2.next}"
      if (s1.increment != s2.increment) this + "increment by ${s2.increment}"
      // A null bound is written as nominvalue or nomaxvalue; for example, min changing from 1 to
      // null writes nominvalue.
      if (s1.min != s2.min) this + (s2.min?.let { v -> "minvalue $v" } ?: "nominvalue")
      if (s1.max != s2.max) this + (s2.max?.let { v -> "maxvalue $v" } ?: "nomaxvalue")
    }
  }

  /**
   * A size of 0 or less fails isCacheSize and writes nocache, while 20 writes cache 20.
   */
  protected open fun produceAlterCacheSize() {
    newCoding {
      +"alter sequence" + fqToName() + (to.cacheSize.let { if (isCacheSize(it)) it else null }?.let { "cache $it" } ?: "nocache")
    }
  }

  protected open fun isCacheSize(it: Long) = it > 0
}
