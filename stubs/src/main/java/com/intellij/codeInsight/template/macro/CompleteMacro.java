// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Macro;

/** The live template macro that runs basic completion at its place. */
public class CompleteMacro extends Macro {
  @Override
  public String getName() {
    return "complete";
  }
}
