// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.openapi.options.Configurable;

/** The code completion settings page. */
public class CodeCompletionOptions implements Configurable {
}
