// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.sourcemap

import com.intellij.util.Url

/** One mapping of a generated position to a source position (0-based). */
interface MappingEntry {
  val sourceLine: Int
  val sourceColumn: Int
}

/** Resolves a mapping's source to its URL. */
open class SourceResolver(val rawSources: List<String>, val trimFileScheme: Boolean, val baseUrl: Url?,
                          val sourceContents: List<String?>?, val baseUrlIsFile: Boolean) {
  open fun getSource(entry: MappingEntry): Url? = null
}

/** A decoded source map. */
open class SourceMap(val sourceResolver: SourceResolver)

/** Decodes a source map's text; the stand-in decodes none. */
fun decodeSourceMap(`in`: CharSequence, sourceResolverFactory: (List<String>, List<String?>?) -> SourceResolver): SourceMap? = null
