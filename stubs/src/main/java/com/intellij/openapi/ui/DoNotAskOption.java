// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

/** The "do not ask again" option of a message dialog. */
public interface DoNotAskOption {
}
