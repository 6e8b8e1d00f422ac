package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.basic.BasicElement

/**
 * Whether a reference stays what it was: the elements it names where both resolve (one renamed in the task still counts),
 * else the names it holds.
 */
fun AlterProducer<*>.isAlteredToRef(ref1: String?, ref2: String?, e1: BasicElement?, e2: BasicElement?): Boolean =
  if (e1 != null && e2 != null) isAlteredTo(this, e1, e2) else ref1 == ref2
