/*
 * Decides whether Java profiler sessions and dumps can take part in call-tree diffing, defines
 * when two call stack elements count as the same frame, and defines how a matched pair is merged.
 * Both same and combineSame use getNameWithoutGeneratedSymbols, so the class name that makes two
 * frames equal is also the one the merged frame carries.
 */
package com.intellij.profiler.ultimate.diff

import com.intellij.profiler.ProfilerDumpPanel
import com.intellij.profiler.ProfilerDumpParserProviderFinder
import com.intellij.profiler.ProfilerProcessPanel
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.profilerDumpParserProviders
import com.intellij.profiler.diff.ProfilerCallStackElementsCombiner
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.async.AsyncProfilerDumpParserProvider
import com.intellij.profiler.ultimate.jfr.JFRDumpParserProvider
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall

class JavaProfilerCallStackElementsCombiner : ProfilerCallStackElementsCombiner() {
  override fun isApplicableTo(processPanel: ProfilerProcessPanel): Boolean {
    return processPanel.profilerProcess is JavaProfilerProcess
  }

  override fun isApplicableTo(dumpPanel: ProfilerDumpPanel): Boolean {
    // Without a snapshot file, only the panel's file extension decides: exactly "jfr" or
    // "collapsed" is accepted, and anything else, including null, is rejected.
    val snapshotFile = dumpPanel.snapshotFile
                       ?: return listOf("jfr", "collapsed").contains(dumpPanel.fileExtension)

    // With a file, the parser provider that matches it decides: a failed lookup rejects the dump,
    // and only the JFR and async-profiler providers accept it.
    val result = ProfilerDumpParserProviderFinder().findParserProvider(snapshotFile, profilerDumpParserProviders)
    return when (result) {
      is ProfilerDumpParserProviderFinder.Result.Failure -> false
      is ProfilerDumpParserProviderFinder.Result.Success -> {
        val provider = result.provider
        provider is JFRDumpParserProvider || provider is AsyncProfilerDumpParserProvider
      }
    }
  }

  /**
   * Generated symbols in class names are ignored
   */
  @Suppress("DuplicatedCode")
  override fun same(first: BaseCallStackElement, second: BaseCallStackElement): Boolean {
    // If either element is not a BaseJavaMethodCall, equality falls back to comparing full names
    // as strings.
    if (first !is BaseJavaMethodCall || second !is BaseJavaMethodCall) return first.fullName() == second.fullName()

    // All four parts must match, and the class name is compared after simplifyGeneratedClassName,
    // so two equal frames may still differ in their raw class names.
    return (first.formalDescriptor == second.formalDescriptor) &&
           (first.methodName == second.methodName) &&
           (getNameWithoutGeneratedSymbols(first) == getNameWithoutGeneratedSymbols(second)) &&
           (first.fullPackageName == second.fullPackageName)
  }

  override fun combineSame(first: BaseCallStackElement, second: BaseCallStackElement): BaseCallStackElement {
    if (first !is BaseJavaMethodCall) return first

    // Strip generated symbols from class names
    val newClassName = getNameWithoutGeneratedSymbols(first)
    // The same instance is returned when simplifying changes nothing, so no copy is made.
    // Otherwise the copy carries the simplified class name and is cast back to
    // BaseCallStackElement.
    if (first.className == newClassName) return first

    @Suppress("UNCHECKED_CAST")
    return first.copyWithCustomName(newClassName) as BaseCallStackElement
  }

  private fun getNameWithoutGeneratedSymbols(call: BaseJavaMethodCall) =
    BaseJavaMethodCall.simplifyGeneratedClassName(call.className)
}
