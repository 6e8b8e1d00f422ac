// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger.sourcemap

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Url
import org.jetbrains.debugger.sourcemap.MappingEntry
import org.jetbrains.debugger.sourcemap.SourceMap
import java.nio.file.Path

/** The source maps found for the generated scripts, by the script's URL. */
open class PreloadedSourceMapList {
  private val byScript = HashMap<Url, SourceMap>()

  fun add(scriptUrl: Url, sourceMap: SourceMap) {
    byScript[scriptUrl] = sourceMap
  }

  fun getByScript(scriptUrl: Url): SourceMap? = byScript[scriptUrl]
}

interface SourceMapDecoder {
  fun decodeSourceMap(sourceMapData: CharSequence, baseUrl: Url, baseUrlIsFile: Boolean): SourceMap?
}

/** Collects the source maps under a folder into the list; the stand-in finds none. */
open class SourceMapCollector(val list: PreloadedSourceMapList, val decoder: SourceMapDecoder) {
  open fun resolveSourcemaps(root: Path, rootUrl: Url) {
  }
}

/** A generated place: the script's URL and a 0-based line. */
class RawLocation(val url: Url, val line: Int)

/** The mapping at a generated position; the stand-in maps none. */
fun findMapping(sourceMap: SourceMap, line: Int, column: Int): MappingEntry? = null

/** The generated places of a source line; the stand-in maps none. */
fun getRawLocations(project: Project, sourceMapList: PreloadedSourceMapList, file: VirtualFile, line: Int): List<RawLocation> = emptyList()
