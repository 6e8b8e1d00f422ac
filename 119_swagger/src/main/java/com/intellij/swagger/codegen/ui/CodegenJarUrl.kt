/*
 * Pairs a generator jar URL with the label shown for it.
 */
package com.intellij.swagger.codegen.ui

class CodegenJarUrl(val url: String, val presentableName: String = url)
