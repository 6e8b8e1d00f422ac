// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

/** Handles the quotes typed in Java code. */
public class JavaQuoteHandler {
}
