// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

public interface PreFormatProcessor {
}
