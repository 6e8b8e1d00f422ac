package com.intellij.lang.javascript.completion;

/** Takes the keywords a dialect's keyword contributor offers at a place. */
public interface KeywordCompletionConsumer {
  void consume(JSLookupPriority priority, boolean appendSpaces, JSCompletionKeyword... keywords);
}
