/*
 * Decides when two call-stack elements count as the same frame, and which element stands for the
 * merged pair, for dumps with the jfr or collapsed extension. Java method calls match on
 * descriptor, method name, package and the class name after
 * BaseJavaMethodCall.simplifyGeneratedClassName, so raw class names that differ but simplify alike
 * still match. Other elements match on fullName(). combineSame keeps the first element, renamed to
 * the simplified class name when that name differs.
 */
package com.intellij.profiler.ultimate.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.diff.ProfilerCallStackElementsCombiner
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall

class JavaProfilerCallStackElementsCombiner : ProfilerCallStackElementsCombiner() {

  override val supportedDumpFileExtensions = listOf("jfr", "collapsed")

  /**
   * When only one side is a BaseJavaMethodCall, the pair falls through to the fullName()
   * comparison.
   */
  override fun same(first: BaseCallStackElement, second: BaseCallStackElement): Boolean =
    if (first is BaseJavaMethodCall && second is BaseJavaMethodCall) {
      // Presentation of simplified class name of generated class could be different for the same class.
      first.formalDescriptor == second.formalDescriptor &&
      first.methodName == second.methodName &&
      first.getNameWithoutGeneratedSymbols() == second.getNameWithoutGeneratedSymbols() &&
      first.fullPackageName == second.fullPackageName
    }
    else
      first.fullName() == second.fullName()

  /**
   * Expects a pair that same() accepted; second is never read, so the result always comes from
   * first.
   */
  override fun combineSame(first: BaseCallStackElement, second: BaseCallStackElement): BaseCallStackElement =
    if (first is BaseJavaMethodCall) {
      val nameWithoutGeneratedSymbols = first.getNameWithoutGeneratedSymbols()
      // Use the simplified class name when it differs from the original one
      if (first.className == nameWithoutGeneratedSymbols) first else first.copyWithCustomName(nameWithoutGeneratedSymbols)
    }
    else first

  private fun BaseJavaMethodCall.getNameWithoutGeneratedSymbols(): String =
    BaseJavaMethodCall.simplifyGeneratedClassName(className)
}
