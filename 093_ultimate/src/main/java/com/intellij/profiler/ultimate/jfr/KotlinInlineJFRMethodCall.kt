/*
 * Presents a JFR frame whose method name ends in "#inline" with its Kotlin source location. read
 * builds one only for such frames, and the constructor computes every value once, interning
 * strings through the Deduplicator. If the class name also carries the suffix, the line is mapped
 * through that class's SMAP in the "Kotlin" stratum; otherwise the frame's own line is kept.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.profiler.ultimate.util.Deduplicator
import com.jetbrains.jdi.SDE
import org.openjdk.jmc.common.IMCFrame

internal class KotlinInlineJFRMethodCall(storage: SDEStorage,
                                d: Deduplicator,
                                frame: IMCFrame,
                                argumentTypes: Array<String>?) : JFRMethodCall(frame, argumentTypes?.let { d[it] }) {
  private val _methodName: String
  private val _packageName: String?
  private val _className: String?
  private val _lineNumber : Int

  init {
    // Only a trailing suffix is removed, so "foo#inline" becomes "foo".
    _methodName = d[super.methodName.removeSuffix(INLINE_SUFFIX)]
    if (super.className.endsWith(INLINE_SUFFIX)) {
      // Map the inlined frame back to its original source location via the class's SMAP
      val className = super.fullPackageName + "." + super.className.removeSuffix(INLINE_SUFFIX)
      val line: SDE.LineAndSourcePath? = storage.getSMAP(className)?.getLine("Kotlin", frame.frameLineNumber.toInt())
      // No SMAP, no Kotlin mapping for this line, or no source path all give the placeholder
      // package, class and line.
      if (line?.sourcePath == null) {
        _packageName = ""
        _className = "<Unknown>"
        _lineNumber = -1
      } else {
        // The last dot splits package from class, e.g. "a/b/Foo" gives package "a.b" and class
        // "Foo"; a path without separators gets an empty package.
        val fqn = line.sourcePath.replace('/', '.')
        val index = fqn.lastIndexOf('.')
        _packageName = d[if (index > 0) fqn.substring(0, index) else ""]
        _className = d[if (index > 0) fqn.substring(index + 1) else fqn]
        _lineNumber = line.line
      }
    } else {
      _packageName = null
      _className = null
      _lineNumber = frame.frameLineNumber.toInt()
    }
  }

  // A null field means the frame was not remapped, so the superclass value applies.
  override val fullPackageName: String get() = _packageName ?: super.fullPackageName

  override val className: String get() = _className ?: super.className

  override val methodName: String get() = _methodName

  override val lineNumber: Int get() = _lineNumber

  companion object {
    private const val INLINE_SUFFIX = "#inline"
    private val inlineLambdaRegex = "lambda '(.*)' in (.*)".toRegex()

    fun read(storage: SDEStorage, deduplicator: Deduplicator, frame: IMCFrame, argumentTypes: Array<String>?): KotlinInlineJFRMethodCall? =
      if (isKotlinInline(frame)) {
        KotlinInlineJFRMethodCall(storage, deduplicator, frame, argumentTypes)
      }
      else {
        null
      }

    private fun isKotlinInline(frame: IMCFrame): Boolean {
      val methodName = frame.method.methodName
      return methodName?.endsWith(INLINE_SUFFIX) ?: false
    }

    /**
     * "lambda 'x' in foo" yields "foo"; names that do not match the whole pattern yield null.
     */
    internal fun getFunctionNameOfInlineLambdaCall(methodName: String): String? =
      inlineLambdaRegex.matchEntire(methodName)?.run { groups[2]!!.value }
  }
}
