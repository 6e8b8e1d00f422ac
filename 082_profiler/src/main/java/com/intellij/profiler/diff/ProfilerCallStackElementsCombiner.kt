package com.intellij.profiler.diff

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.profiler.api.BaseCallStackElement

/**
 * Tells which call stack elements of two snapshots stand for the same call, and which element stands for both in
 * their comparison. A profiler registers one for the file extensions of its snapshots.
 */
abstract class ProfilerCallStackElementsCombiner {
  open val supportedDumpFileExtensions: List<String> = emptyList()

  open fun same(first: BaseCallStackElement, second: BaseCallStackElement): Boolean = first.fullName() == second.fullName()

  open fun combineSame(first: BaseCallStackElement, second: BaseCallStackElement): BaseCallStackElement = first

  companion object {
    val EP_NAME: ExtensionPointName<ProfilerCallStackElementsCombiner> =
      ExtensionPointName.create("com.intellij.profiler.callStackElementsCombiner")

    /** The registered combiner for snapshots with this file extension, else one that compares full names. */
    fun find(dumpExtension: String?): ProfilerCallStackElementsCombiner =
      EP_NAME.extensionList.firstOrNull { dumpExtension in it.supportedDumpFileExtensions }
      ?: object : ProfilerCallStackElementsCombiner() {}
  }
}
