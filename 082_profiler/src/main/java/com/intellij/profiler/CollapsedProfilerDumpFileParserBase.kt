/*
 * Parses collapsed-stack profiler dumps stored as plain text, zip or gzip into profiler data that
 * holds only a call tree. Subclasses supply the line parser and the stack element renderer. parse
 * validates the file, chooses a reader by extension, streams all content into the parser, then
 * wraps the parser's accumulated data builder.
 */
package com.intellij.profiler

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.Success
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ultimate.async.GZIPExtractor
import com.intellij.profiler.ultimate.async.PlaneTextFileReader
import com.intellij.profiler.ultimate.async.ZIPExtractor
import java.io.File
import java.util.zip.ZipFile

abstract class CollapsedProfilerDumpFileParserBase(
  private val project: Project,
) : ProfilerDumpFileParser {
  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    // A non-null validation result is a failure and is returned unchanged.
    ProfilerDumpFileParser.validate(file)?.let { return it }

    val parser = createCollapsedParser(project)
    val supportedExtensions = mapOf(
      "zip" to { ZIPExtractor(ZipFile(file)) },
      "gzip" to { GZIPExtractor(file) },
      "gz" to { GZIPExtractor(file) },
    )
    // Extractors are built lazily, so only the matching one opens the file. The extension lookup
    // is case-sensitive, so "dump.GZ" is read as plain text.
    val extractor = supportedExtensions[file.extension]?.invoke() ?: PlaneTextFileReader(file)
    extractor.readFully(parser, indicator)

    return Success(NewCallTreeOnlyProfilerData(parser.dataBuilder, createStackElementRenderer()))
  }

  protected abstract fun createCollapsedParser(project: Project): CollapsedDumpParser<BaseCallStackElement>

  protected abstract fun createStackElementRenderer(): BaseCallStackElementRenderer
}
