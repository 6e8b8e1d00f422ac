package com.intellij.profiler.lineProfiler.lineMapping

import com.intellij.openapi.application.invokeLater

class MappingTask(
    /** Name of mapped object (file name, for example), shown in the progress text while the mapping is calculated.  */
    val name: String,
    private val linesMapper: LinesMapper,
    private val onComplete: (LineMapping) -> Unit):Runnable {
  override fun run() {
    val mapping = linesMapper.mapLines()
    // The mapping is computed on the calling thread. onComplete is delivered later on the EDT.
    invokeLater { onComplete(mapping) }
  }
}
