// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components

/** The enum-valued stored property of a [BaseState] (a Java method cannot be named `enum`). */
abstract class EnumStateProperties {
  protected fun <T : Enum<T>> enum(defaultValue: T): StoredProperty<T> = StoredProperty(this as BaseState, defaultValue)
}
