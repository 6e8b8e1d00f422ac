// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC, SMART, CLASS_NAME
}
