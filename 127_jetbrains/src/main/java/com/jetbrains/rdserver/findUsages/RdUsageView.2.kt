package com.jetbrains.rdserver.findUsages

import com.intellij.usages.TextChunk
import com.jetbrains.ide.model.ModelRichText
import com.jetbrains.rdserver.toModelRichString

/**
 * Each chunk becomes one rich string; its background attribute is dropped.
 */
internal fun Array<TextChunk>.toRichText() = ModelRichText(this.map { toModelRichString(it.text, it.simpleAttributesIgnoreBackground) })
