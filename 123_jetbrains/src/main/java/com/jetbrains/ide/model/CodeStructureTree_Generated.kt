/*
 * Exposes codeStructureTree on Solution through getOrCreateExtension, keyed "codeStructureTree".
 */
package com.jetbrains.ide.model

val Solution.codeStructureTree: CodeStructureTree get() = getOrCreateExtension("codeStructureTree", ::CodeStructureTree)
