package com.intellij.reactivestreams.intention

import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments

/**
 * Exception showing that intention failed.
 */
internal class CannotDoIntentionOnOperatorsException(message: String?, vararg attachments: Attachment) : RuntimeExceptionWithAttachments(message,*attachments)
