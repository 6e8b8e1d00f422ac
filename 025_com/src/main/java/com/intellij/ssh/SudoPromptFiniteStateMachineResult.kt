/*
 * Holds whether sudo accepted the exchange, and the stream for the remaining output.
 */
package com.intellij.ssh

import java.io.InputStream

data class SudoPromptFiniteStateMachineResult(val success: Boolean, 
                                              val newInputStream: InputStream)
