// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public interface InsertHandler<T> {

  void handleInsert(InsertionContext context, T item);
}
