/*
 * One field of a record or type: its name, parser type, whether it is static, and its value.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.diagnostic.hprof.parser.Type

interface MuiField : MuiElement {

  val name: String

  val type: Type

  val isStatic: Boolean

  val value: Any?
}
