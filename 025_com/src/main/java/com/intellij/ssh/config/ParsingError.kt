/*
 * Runtime exception whose only content is a message describing a parse failure.
 */
package com.intellij.ssh.config

internal class ParsingError(message: String) : RuntimeException(message)
