// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public interface CodeStyleConfigurable extends com.intellij.openapi.options.Configurable {
}
