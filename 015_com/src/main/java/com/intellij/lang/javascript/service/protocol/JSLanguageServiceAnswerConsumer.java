package com.intellij.lang.javascript.service.protocol;

/** Hears of the answer to a command sent to a language service. */
public interface JSLanguageServiceAnswerConsumer {
  void consume(JSLanguageServiceAnswer answer);
}
