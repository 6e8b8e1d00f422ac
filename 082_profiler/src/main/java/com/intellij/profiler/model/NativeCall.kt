/*
 * Models a native stack frame as library, optional class and method or function names, and parses
 * it from text shaped like library`Class::method. read splits that text into parts and interns
 * each part when an interner is given, and fullName joins them back in the same shape.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ultimate.model.tryIntern
import com.intellij.util.containers.Interner

data class NativeCall @JvmOverloads constructor(
  val library: String,
  val className: String,
  val methodOrFunction: String,
  val type: String = ""
) : BaseCallStackElement() {

  /**
   * Leaves className empty, so the whole text goes into methodOrFunction and is printed unchanged
   * by methodWithClassOrFunction.
   */
  constructor(library: String, methodWithClassOrFunction: String) : this(library, "", methodWithClassOrFunction)

  override fun fullName(): String {
    val sb = StringBuilder()
    if (library.isNotEmpty()) {
      sb.append(library).append('`')
    }
    sb.append(methodWithClassOrFunction())
    return sb.toString()
  }

  fun methodWithClassOrFunction(): String {
    val sb = StringBuilder()
    if (className.isNotEmpty()) {
      sb.append(className).append("::")
    }
    sb.append(methodOrFunction)
    return sb.toString()
  }

  companion object {
    private const val LIBRARY_DELIMITER = "`"
    private const val CPP_CLASS_DELIMITER = "::"

    fun isCPPCall(call: String) = call.contains("::")
    fun isObjCCall(call: String) = call.contains("-[") || call.contains("+[")

    @JvmOverloads
    fun read(string: String, interner: Interner<String>? = null, type: String = ""): NativeCall? {
      // Without a backtick the library is empty and the call is the whole string, so "Foo::bar"
      // gives library "" and call "Foo::bar".
      val library = string.substringBefore("`", missingDelimiterValue = "")
      val call = string.substringAfter("`")
      // A bare name such as "main", with no library, no "::" and no "-[" or "+[", is not taken as
      // native and gives null.
      if (library.isNotEmpty() || isCPPCall(call) || isObjCCall(call)) {
        // Splits at the first "::", so "A::B::c" gives className "A" and methodOrFunction "B::c".
        val className = call.substringBefore("::", missingDelimiterValue = "")
        val methodOrFunction = call.substringAfter("::")
        return NativeCall(
          library.tryIntern(interner),
          className.tryIntern(interner),
          methodOrFunction.tryIntern(interner),
          type
        )
      }
      else {
        return null
      }
    }
  }
}
