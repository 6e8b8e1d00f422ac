/*
 * Splits a method reference string into package, class and method names and builds a
 * JavaMethodCall from them, optionally passing each part through an interner. Inputs may be
 * slash-separated or dotted. The parse step always rejects an empty method name; in the dotted
 * form it also rejects a missing class part.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.util.containers.Interner

class JavaMethodCall(
  override val fullPackageName: String,
  override val className: String,
  override val methodName: String,
  override val inlined: Boolean = false,
  override val formalDescriptor: String? = null,
  override val argumentTypes: Array<String>? = null
) : BaseJavaMethodCall() {
  /**
   * The given name replaces the class name, while package, method, inlined flag, descriptor and
   * argument types are kept.
   */
  override fun copyWithCustomName(name: String) = JavaMethodCall(fullPackageName, name, methodName, inlined, formalDescriptor, argumentTypes)

  companion object {
    /**
     * Parses either a slash-separated form ("pkg/sub/Cls.method") or a dotted form ("pkg.sub.Cls.method").
     * Returns null if the class or method part is missing.
     */
    fun read(string: String, interner: Interner<String>? = null, inlined: Boolean = false): JavaMethodCall? {
      val packageName: String
      val className: String
      val methodName: String
      if (string.contains('/')) {
        // Example: "a/b/C.m" gives packageName "a.b", because only the part before the last slash
        // is converted to dots.
        packageName = string.substringBeforeLast('/', "").replace('/', '.')
        // The dot replacement keeps the length unchanged, so this skips exactly the package prefix
        // and its slash: "a/b/C.m" leaves "C.m".
        val pkgCls = string.substring(packageName.length + 1)
        val (cls, method) = getClsAndMethod(pkgCls) ?: return null
        className = cls
        methodName = method
      }
      else {
        val pkgCls = string.substringBeforeLast('.', "")
        if (pkgCls.isEmpty()) {
          return null
        }
        // Example: "a.b.C.m" gives pkgCls "a.b.C" and methodName "m".
        methodName = string.substring(pkgCls.length + 1)
        if (methodName.isEmpty()) {
          return null
        }
        packageName = pkgCls.substringBeforeLast('.', "")
        // With no package left, as in "C.m", the whole pkgCls "C" becomes the class name.
        className = if (packageName.isEmpty()) pkgCls else pkgCls.substring(packageName.length + 1)
      }
      return JavaMethodCall(
        packageName.tryIntern(interner),
        className.tryIntern(interner),
        methodName.tryIntern(interner),
        inlined
      )
    }

    private fun getClsAndMethod(string: String): Pair<String, String>? {
      // Splitting on the last dot keeps nested names in the class part: "Outer.Inner.m" gives
      // class "Outer.Inner" and method "m".
      val dot = string.lastIndexOf('.')
      if (dot == -1)
        return null
      val cls = string.substring(0, dot)
      val method = string.substring(dot + 1)
      if (cls.isEmpty() || method.isEmpty())
        return null
      return cls to method
    }
  }
}
