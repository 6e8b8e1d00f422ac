package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

/** Finds the webpack config of a place where a framework keeps it elsewhere than a webpack.config.js above the file. */
interface WebPackConfigLocator {
  fun detectConfig(project: Project, context: PsiElement): VirtualFile?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<WebPackConfigLocator> = ExtensionPointName.create("JavaScript.webpackLocator")

    @JvmField
    val WEBPACK_NAMES_ARRAY: Array<String> = arrayOf("webpack.config.js", "webpack.config.cjs", "webpack.config.mjs", "webpack.config.babel.js")

    /** A JavaScript file of this machine's file system that Node.js can load. */
    @JvmStatic
    fun isAcceptableForWebpackConfig(file: VirtualFile): Boolean =
      !file.isDirectory && file.isInLocalFileSystem && file.extension in setOf("js", "cjs", "mjs")
  }
}
