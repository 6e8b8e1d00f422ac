// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

/** A reference that offers fixes for itself where it does not resolve. */
public interface LocalQuickFixProvider {
  LocalQuickFix[] getQuickFixes();
}
