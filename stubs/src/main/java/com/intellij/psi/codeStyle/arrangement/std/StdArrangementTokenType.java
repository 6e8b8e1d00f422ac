// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

public enum StdArrangementTokenType {
  GROUPING, MODIFIER, REG_EXP, ENTRY_TYPE, ORDER, GENERAL, SECTION
}
