// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values

enum class ValueType {
  OBJECT, NUMBER, STRING, FUNCTION, BOOLEAN, ARRAY, UNDEFINED, NULL;

  companion object {
    /** The type of the given position in this list. */
    fun fromIndex(index: Int): ValueType = values()[index]
  }
}
