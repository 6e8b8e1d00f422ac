/*
 * Gives Solution a typingAssistModel extension, fetched by name or created on first access.
 */
package com.jetbrains.ide.model

val Solution.typingAssistModel get() = getOrCreateExtension("typingAssistModel", ::TypingAssistModel)
