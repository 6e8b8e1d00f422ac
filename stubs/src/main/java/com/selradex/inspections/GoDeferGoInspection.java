// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections;

import com.intellij.codeInspection.LocalQuickFix;

public class GoDeferGoInspection {
  public static class GoAddParensQuickFix implements LocalQuickFix {
  }
}
