/*
 * Drives sudo's password dialogue over a pair of streams. Bytes go into a small buffer and are
 * matched against the prompt, the success boundary or the retry message, and each match moves the
 * state on. On each prompt a password goes to the output stream. Buffered bytes that were not
 * consumed are pushed back into a PrependingInputStream, which the caller gets back to read the
 * rest of the output.
 */
package com.intellij.ssh

import java.io.InputStream
import java.io.OutputStream

class SudoPromptFiniteStateMachine(val outputStream: OutputStream,
                                   inputStream: InputStream,
                                   private val hasPty: Boolean,
                                   runViaSudoInfo: RunViaSudoInfo,
                                   private val passwordProvider: PasswordStringProvider) {
  private val sudoPromptBytes = runViaSudoInfo.sudoPrompt.toByteArray(Charsets.US_ASCII)
  private val successBoundaryBytes = runViaSudoInfo.successBoundary.toByteArray(Charsets.US_ASCII)
  
  private var state: State = State.MaybeAskPassword
  private val prependingInputStream: PrependingInputStream = PrependingInputStream(inputStream)
  /**
   * The buffer is sized to the longest token. Once it is full, the longest token has either
   * matched or been ruled out, so the assert below holds.
   */
  private val readBuffer = ByteArray(maxOf(sudoPromptBytes.size, successBoundaryBytes.size, TRY_AGAIN.size))
  private var readBufferSize = 0

  fun doWork(): SudoPromptFiniteStateMachineResult {
    var lastPasswordWasWrong = false
    while (state != State.Success && state != State.Terminated) {
      assert(readBufferSize < readBuffer.size) { "$readBufferSize < ${readBuffer.size}" }
      // Reads what is available, but at least one byte so the call blocks, and no more than the
      // free buffer space. Bytes read past a token are returned to the stream after a match.
      val readNBytes = prependingInputStream.read(readBuffer, readBufferSize,
        minOf(maxOf(1, prependingInputStream.available()), readBuffer.size - readBufferSize))
      // If the stream ends before a success boundary, the result is a failure.
      if (readNBytes < 0) {
        state = State.Terminated
        continue
      }
      readBufferSize += readNBytes
      when (state) {
        State.MaybeAskPassword -> processCases(
          sudoPromptBytes to {
            val result = passwordProvider.provide(lastPasswordWasWrong)
            if (result != null) {
              val passwordBytes = (result + "\n").toByteArray(Charsets.UTF_8)
              outputStream.write(passwordBytes)
              outputStream.flush()
              if (hasPty) {
                // if pty is requested, input is echoed
                expectByte('\r')
                expectByte('\n')
              }
              State.MaybeTryAgain
            }
            else {
              State.Terminated
            }
          },
          successBoundaryBytes to {
            if (hasPty) {
              // if there is a single line of output, the line is finished with '\r\n' if tty is enabled and '\n' otherwise
              expectByte('\r')
            }
            expectByte('\n')
            State.Success
          },
        )
        State.MaybeTryAgain -> processCases(
          TRY_AGAIN to {
            passwordProvider.previousPasswordWasWrong()
            if (hasPty) {
              expectByte('\r')
            }
            expectByte('\n')
            lastPasswordWasWrong = true
            State.MaybeAskPassword
          },
          successBoundaryBytes to {
            if (hasPty) {
              // if there is a single line of output, the line is finished with '\r\n' if tty is enabled and '\n' otherwise
              expectByte('\r')
            }
            expectByte('\n')
            State.Success
          }
        )
        State.Success, State.Terminated -> error("Bug. This line should not be executed.")
      }
    }
    // Bytes still buffered go back to the stream, so the caller reads everything after the
    // exchange.
    flushReadBufferToPrefix()
    return SudoPromptFiniteStateMachineResult(state == State.Success, prependingInputStream)
  }

  /**
   * Tries each token in order. A full match removes the token from the buffer, returns the
   * remaining bytes to the stream and runs the handler, whose result becomes the state. If the
   * buffer is still a prefix of some token, the state is kept and the loop reads more; otherwise
   * the machine terminates. Example: a buffer of "Sor" partially matches TRY_AGAIN, while "Sox"
   * matches nothing.
   */
  private fun processCases(vararg cases: Pair<ByteArray, () -> State>) {
    var partialMatchFound = false
    for ((caseBytes, processSuccessfulMatch) in cases) {
      val commonPrefixSize = commonPrefixLength(readBuffer, caseBytes, readBufferSize)
      if (commonPrefixSize == caseBytes.size) {
        readBufferSize -= caseBytes.size
        System.arraycopy(readBuffer, caseBytes.size, readBuffer, 0, readBufferSize)
        // Handlers read the next bytes through the stream, so leftovers must be back in it first.
        flushReadBufferToPrefix()
        state = processSuccessfulMatch()
        return
      }
      if (commonPrefixSize == readBufferSize) {
        partialMatchFound = true
      }
    }
    if (!partialMatchFound) {
      state = State.Terminated
    }
  }

  /**
   * Counts equal leading bytes, bounded by length and by both array sizes.
   */
  private fun commonPrefixLength(array1: ByteArray, array2: ByteArray, length: Int): Int {
    val i = minOf(length, array1.size, array2.size)
    for (x in 0 until i) {
      if (array1[x] != array2[x]) {
        return x
      }
    }
    return i
  }

  /**
   * Pushes bytes last-first onto the prefix, so they are read back in their original order.
   */
  private fun flushReadBufferToPrefix() {
    while (true) {
      readBufferSize--
      if (readBufferSize < 0) break
      prependingInputStream.prefix.addFirst(readBuffer[readBufferSize])
    }
    readBufferSize = 0
  }

  /**
   * Throws IllegalStateException on a mismatch. End of stream reads as -1, which never equals '\r'
   * or '\n'.
   */
  private fun expectByte(byte: Char) {
    val b = prependingInputStream.read().toByte()
    if (b != byte.code.toByte()) {
      error("Expected byte ${byte.code}, got byte $b ")
    }
  }

  private enum class State {
    MaybeAskPassword, MaybeTryAgain, Success, Terminated,
  }
}
