/*
 * Models a Java method frame as package, class and method names, and parses it from
 * slash-separated or dotted text. read picks the form by whether the text contains '/'. It interns
 * each name part when an interner is given and returns null for text it cannot split.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.util.containers.Interner

class JavaMethodCall(
  override val fullPackageName: String,
  override val className: String,
  override val methodName: String,
  override val inlined: Boolean = false,
  override val formalDescriptor: String? = null,
  override val argumentTypes: Array<String>? = null,
) : BaseJavaMethodCall() {

  /**
   * Keeps every field but puts the given name in place of the class name.
   */
  override fun copyWithCustomName(name: String): JavaMethodCall {
    return JavaMethodCall(
      fullPackageName = fullPackageName,
      className = name,
      methodName = methodName,
      inlined = inlined,
      formalDescriptor = formalDescriptor,
      argumentTypes = argumentTypes
    )
  }

  companion object {
    fun read(string: String, interner: Interner<String>? = null, inlined: Boolean = false): JavaMethodCall? {
      val packageName: String
      val className: String
      val methodName: String

      // "java/util/HashMap.get" gives package java.util, class HashMap and method get. The last
      // '/' splits off the package.
      if ('/' in string) { // package/cls.method
        packageName = string.substringBeforeLast('/', missingDelimiterValue = "").replace('/', '.')
        // Null when the rest has no dot or either side of its last dot is empty. "a/B.C.m" gives
        // class "B.C".
        val clsAndMethod = string.substring(packageName.length + 1).getClsAndMethod() ?: return null
        className = clsAndMethod.first
        methodName = clsAndMethod.second
      }
      else { // pckg.cls.method
        // "java.util.HashMap.get" gives method get, class HashMap and package java.util. "Foo.bar"
        // gives an empty package and class Foo.
        val pkgCls = string.substringBeforeLast('.', missingDelimiterValue = "")
        // No dot at all, or a leading-dot text like ".m", is rejected.
        if (pkgCls.isEmpty()) return null
        methodName = string.substring(pkgCls.length + 1)
        // A trailing dot, as in "a.b.", leaves an empty method and is rejected.
        if (methodName.isEmpty()) return null
        packageName = pkgCls.substringBeforeLast('.', missingDelimiterValue = "")
        className = if (packageName.isEmpty()) pkgCls else pkgCls.substring(packageName.length + 1)
      }

      // Parsed calls leave formalDescriptor and argumentTypes null.
      return JavaMethodCall(
        fullPackageName = packageName.tryIntern(interner),
        className = className.tryIntern(interner),
        methodName = methodName.tryIntern(interner),
        inlined = inlined,
      )
    }

    private fun String.getClsAndMethod(): Pair<String, String>? {
      val dot = lastIndexOf('.')
      if (dot == -1)
        return null

      val cls = substring(0, dot)
      val method = substring(dot + 1)

      return if (cls.isEmpty() || method.isEmpty()) null else (cls to method)
    }
  }
}
