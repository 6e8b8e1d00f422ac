/*
 * Adapts a JMC stack frame to the profiler's Java method-call model; package and class are split
 * once at construction, while the other properties read the frame on each access.
 * copyWithCustomName returns a subclass that overrides only the class name.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.ultimate.model.BaseJavaMethodCall

import org.openjdk.jmc.common.IMCFrame

/**
 * [IMCFrame] wrapper implementing [BaseJavaMethodCall].
 */
open class JFRMethodCall(private val frame: IMCFrame, override val argumentTypes: Array<String>?) : BaseJavaMethodCall() {
  private val rightPackageAndClassPartNames: Pair<String, String>

  init {
    val method = frame.method
    val packageName = method.type.`package`.name ?: ""
    val className = method.type.typeName ?: ""

    // For example, package "a.b.c" with class "1" gives package "a.b" and class "c.1"; package "c"
    // with no dot gives "" and "c.1".
    rightPackageAndClassPartNames = if (className.firstOrNull()?.isDigit() == true) {
      // A class name starting with a digit: the last package segment is moved into the class name.
      val lastPackageDot = packageName.lastIndexOf('.')

      val loaderName = if (lastPackageDot >= 0) packageName.substring(0, lastPackageDot) else ""
      val newPackageName = packageName.substring(lastPackageDot + 1)
      val newClassName = "$newPackageName.$className"

      loaderName to newClassName
    } else {
      packageName to className
    }
  }

  override val fullPackageName
    get() = rightPackageAndClassPartNames.first

  override val className
    get() = rightPackageAndClassPartNames.second

  override val methodName: String
    get() = frame.method.methodName ?: "[unknown]"

  override val inlined: Boolean
    get() = frame.type == IMCFrame.Type.INLINED

  override val formalDescriptor: String?
    get() = frame.method.formalDescriptor

  val lineNumber: Int
    get() = frame.frameLineNumber

  val moduleName: String?
    get() = frame.method.type.`package`.module?.name

  override fun copyWithCustomName(name: String): JFRMethodCall {
    return JFRMethodCallWithCustomName(name, frame, argumentTypes)
  }

  /**
   * Empty package or class parts are skipped with their dots, so an empty package with class "Foo"
   * gives "Foo.run"; argument types are appended only when known.
   */
  override fun fullName() = buildString {
    if (fullPackageName.isNotEmpty()) append(fullPackageName, ".")
    if (className.isNotEmpty()) append(className, ".")
    append(methodName)
    if (argumentTypes != null) append(argumentTypesString())
  }

  /**
   * Keeps the frame's package, method and argument types; only className is replaced.
   */
  private class JFRMethodCallWithCustomName(override val className: String, frame: IMCFrame, argumentTypes: Array<String>? = null) :
    JFRMethodCall(frame, argumentTypes)
}
