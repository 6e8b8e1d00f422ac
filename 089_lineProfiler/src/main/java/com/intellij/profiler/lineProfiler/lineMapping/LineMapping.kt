package com.intellij.profiler.lineProfiler.lineMapping

/** Lines of the recorded file against lines of the file as it is now; null where a line has no counterpart. */
interface LineMapping {
  fun originalToCurrent(line: Int): MappedLine?
  fun currentToOriginal(line: Int): MappedLine?
}

/** The file is as it was recorded: each line stands where it stood. */
object IdLineMapping : LineMapping {
  override fun originalToCurrent(line: Int): MappedLine = MappedLine(line)
  override fun currentToOriginal(line: Int): MappedLine = MappedLine(line)
}

/** A mapping made of a diff each way. */
class DiffLineMapping(private val forward: OneDirectionMapping, private val backward: OneDirectionMapping) : LineMapping {
  override fun originalToCurrent(line: Int): MappedLine? = forward.map(line)
  override fun currentToOriginal(line: Int): MappedLine? = backward.map(line)
}
