// Stand-in for the host platform: only what the parts call.
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;

public class GoDeleteQuickFix implements LocalQuickFix {
  private final String myName;

  public GoDeleteQuickFix(String name) {
    myName = name;
  }

  @Override
  public String getFamilyName() {
    return myName;
  }

  public static class Fixes {
    public static final GoDeleteQuickFix DELETE_TRIPLE_DOT_FIX = new GoDeleteQuickFix("Delete ...");
  }
}
