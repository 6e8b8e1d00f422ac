// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

/** A page shown as a section of the code completion options. */
public interface CodeCompletionOptionsCustomSection {
}
