/*
 * An attach failure whose localized display text is also used as the exception message.
 */
package com.intellij.profiler.api

import com.intellij.profiler.WithUserFriendlyMessage
import org.jetbrains.annotations.Nls

data class AttachFailedException(@Nls override val userFriendlyMessage: String) : Exception(userFriendlyMessage), WithUserFriendlyMessage
