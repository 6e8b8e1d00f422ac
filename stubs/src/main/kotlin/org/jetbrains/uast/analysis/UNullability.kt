// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

enum class UNullability {
  NOT_NULL, NULLABLE, NULL, UNKNOWN;

  fun isNullOrNullable(): Boolean = this == NULL || this == NULLABLE
}
