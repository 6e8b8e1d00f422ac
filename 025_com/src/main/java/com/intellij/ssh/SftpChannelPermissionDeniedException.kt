/*
 * Narrows SftpChannelException, and unlike its siblings it always requires a cause.
 */
package com.intellij.ssh

class SftpChannelPermissionDeniedException(message: String?, cause: Throwable) : SftpChannelException(message, cause)
