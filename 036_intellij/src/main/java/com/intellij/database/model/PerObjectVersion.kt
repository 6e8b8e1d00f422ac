package com.intellij.database.model

/**
 * The version of an introspector's way of reading each kind of object: a model read by an older way is read anew.
 * Every kind is at version 1 unless an introspector that changed how it reads a kind says otherwise.
 */
open class PerObjectVersion {
  /** The version of the kind. */
  open fun get(kind: ObjectKind): Int = 1

  /** The versions of an introspector that changed none. */
  object DEFAULT : PerObjectVersion()
}
