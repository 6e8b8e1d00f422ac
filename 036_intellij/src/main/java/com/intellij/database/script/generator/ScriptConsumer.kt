package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicElement

/** Takes a script split by element: the tag each element's text goes under, and the script of each tag. */
interface ScriptConsumer<T> {
  fun ignoreDependencies(): Boolean

  fun distribute(element: BasicElement): T

  fun consume(result: ScriptingResult, tag: T)
}
