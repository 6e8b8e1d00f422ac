/*
 * A checked failure of a translation, carrying the message and its underlying cause.
 */
package com.intellij.zkm.bytecode;

class TranslationException extends Exception {
  TranslationException(String message, Throwable cause) {
    super(message, cause);
  }
}
