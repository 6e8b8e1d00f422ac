/*
 * Immutable value holding a chosen directory, a package name and an override-existing flag.
 */
package com.intellij.jpa.scripts

import java.io.File

internal data class DestinationInfo(
  val chosenDirectory: File,
  val chosenPackage: String,
  val overrideExisting: Boolean
)
