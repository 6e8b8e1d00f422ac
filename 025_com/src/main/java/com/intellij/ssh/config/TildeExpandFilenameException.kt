package com.intellij.ssh.config

/**
 * A `~user` at the start of a path whose user's home folder could not be found.
 */
class TildeExpandFilenameException(message: String, cause: Throwable) : RuntimeException(message, cause)
