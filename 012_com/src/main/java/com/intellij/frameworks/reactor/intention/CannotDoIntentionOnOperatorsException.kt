package com.intellij.frameworks.reactor.intention

import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments

/**
 * Thrown if problem for operators happened
 * @param message exception message
 */
internal class CannotDoIntentionOnOperatorsException(message: String?, vararg attachments: Attachment)
    : RuntimeExceptionWithAttachments(message, *attachments)
