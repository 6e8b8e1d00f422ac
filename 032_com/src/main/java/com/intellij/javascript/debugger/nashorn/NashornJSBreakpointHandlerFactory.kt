/*
 * Supplies the breakpoint handler for every debug process. When the project's JavaScript language
 * level is Nashorn, it also attaches a lazily built source map handler to the process for
 * NashornJSBreakpointHandler to read. Other projects get the same handler but no source map data
 * under the key.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.engine.DebugProcessImpl
import com.intellij.debugger.engine.JavaBreakpointHandler
import com.intellij.debugger.engine.JavaBreakpointHandlerFactory
import com.intellij.javascript.debugger.sourcemap.PreloadedSourceMapList
import com.intellij.javascript.debugger.sourcemap.SourceMapCollector
import com.intellij.javascript.debugger.sourcemap.SourceMapDecoder
import com.intellij.lang.javascript.dialects.JSLanguageLevel
import com.intellij.lang.javascript.settings.JSRootConfiguration
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Url
import com.intellij.util.Urls
import org.jetbrains.debugger.sourcemap.SourceResolver
import org.jetbrains.debugger.sourcemap.decodeSourceMap
import java.nio.file.Paths

internal class NashornJSBreakpointHandlerFactory : JavaBreakpointHandlerFactory {
  override fun createHandler(process: DebugProcessImpl): JavaBreakpointHandler {
    if (JSRootConfiguration.getInstance(process.project).languageLevel == JSLanguageLevel.NASHORN) {
      // Lazy defers the scan for source maps until a breakpoint first asks for it. Kotlin's
      // default lazy is synchronized, so the scan runs at most once per process.
      process.putUserData(NASHORN_SOURCE_MAP_HANDLER_KEY, lazy {
        try {
          val sources = PreloadedSourceMapList()
          SourceMapCollector(sources, object : SourceMapDecoder {
            // Each map found is decoded with a SourceResolver built from its own base URL, so its
            // source paths resolve relative to that URL.
            override fun decodeSourceMap(sourceMapData: CharSequence, baseUrl: Url, baseUrlIsFile: Boolean) = decodeSourceMap(sourceMapData) { sourceUrls, sourceContents -> SourceResolver(sourceUrls, true, baseUrl, sourceContents, baseUrlIsFile) }
          }).resolveSourcemaps(Paths.get(process.project.basePath), Urls.newLocalFileUrl(process.project.baseDir))
          NashornSourceMapHandler(process.project, sources)
        }
        catch (e: Exception) {
          Logger.getInstance(NashornJSBreakpointHandlerFactory::class.java).error(e)
          // A failure is logged and null is cached, so later breakpoints use unmapped positions
          // without retrying.
          null
        }
      })
    }
    return NashornJSBreakpointHandler(process)
  }
}
