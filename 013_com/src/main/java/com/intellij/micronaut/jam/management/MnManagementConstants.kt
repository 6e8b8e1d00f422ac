/*
 * Holds fully qualified names of the Micronaut management endpoint annotations as string
 * constants, so code that looks them up by name shares one spelling.
 */
package com.intellij.micronaut.jam.management

import org.jetbrains.annotations.NonNls

@NonNls
object MnManagementConstants {
  const val ENDPOINT: String = "io.micronaut.management.endpoint.annotation.Endpoint"
  const val WRITE: String = "io.micronaut.management.endpoint.annotation.Write"
  const val READ: String = "io.micronaut.management.endpoint.annotation.Read"
  const val DELETE: String = "io.micronaut.management.endpoint.annotation.Delete"
  const val SELECTOR: String = "io.micronaut.management.endpoint.annotation.Selector"

  /**
   * Groups only the three operation annotations (write, read, delete); ENDPOINT and SELECTOR are
   * not in it.
   */
  val MANAGEMENT_METHODS: List<String> = listOf(WRITE, READ, DELETE)
}
