// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions

import com.intellij.lang.jvm.types.JvmType

/** The type expected exactly. */
fun expectedType(type: JvmType): ExpectedType = object : ExpectedType {
  override fun getTheType(): JvmType = type
}
