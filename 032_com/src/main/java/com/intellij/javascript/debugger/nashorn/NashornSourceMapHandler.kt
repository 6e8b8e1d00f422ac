/*
 * Translates positions through preloaded source maps in both directions. getGeneratedPosition
 * turns an editor position into a PSI line position, using raw locations from the source map list.
 * getSourceInfo turns a JDI location in a generated file into an original source file, line and
 * column. Each lookup step returns null as soon as it finds nothing, and both methods return null
 * when no source map list was given.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.SourcePosition
import com.intellij.javascript.debugger.LocalFileSystemFileFinder
import com.intellij.javascript.debugger.sourcemap.PreloadedSourceMapList
import com.intellij.javascript.debugger.sourcemap.findMapping
import com.intellij.javascript.debugger.sourcemap.getRawLocations
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.util.LocalFileUrl
import com.intellij.xdebugger.XSourcePosition
import org.jetbrains.debugger.SourceInfo

internal class NashornSourceMapHandler(val project: Project, private val sourceMapList: PreloadedSourceMapList?) {
  /**
   * Created on first lookup and then reused by both methods.
   */
  private val fileFinder by lazy { LocalFileSystemFileFinder(true) }

  fun getGeneratedPosition(sourcePosition: XSourcePosition?): SourcePosition? {
    if (sourcePosition == null || sourceMapList == null) {
      return null
    }

    // Only the first raw location is used; any further matches are ignored.
    val location = getRawLocations(project, sourceMapList, sourcePosition.file, sourcePosition.line).firstOrNull() ?: return null
    val sourceFile = fileFinder.findFile(location.url, project) ?: return null
    val psiFile = PsiManager.getInstance(project).findFile(sourceFile)
    if (psiFile == null) return null
    return SourcePosition.createFromLine(psiFile, location.line)
  }

  fun getSourceInfo(generatedFile: VirtualFile?, generatedLocation: com.sun.jdi.Location): SourceInfo? {
    if (generatedFile == null) {
      return null
    }
    
    val sourceMap = sourceMapList?.getByScript(LocalFileUrl(generatedFile.path)) ?: return null
    val mapping = findMapping(sourceMap, generatedLocation.lineNumber() - 1, 0) ?: return null
    val sourceUrl = sourceMap.sourceResolver.getSource(mapping) ?: return null
    val sourceFile = fileFinder.findFile(sourceUrl, project) ?: return null
    return SourceInfo(sourceFile, mapping.sourceLine, mapping.sourceColumn, url = sourceUrl)
  }
}
