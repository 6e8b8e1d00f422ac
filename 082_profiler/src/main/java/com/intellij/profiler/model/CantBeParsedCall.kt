/*
 * A call stack element kept as its raw text, which also serves as its full name.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

data class CantBeParsedCall @JvmOverloads constructor(val rawString: String,
                                                      val type: String = "") : BaseCallStackElement() {

  override fun fullName(): String = rawString
}
