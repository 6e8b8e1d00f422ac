// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.macro;

public class MacroFactory {
  public static com.intellij.codeInsight.template.Macro createMacro(String name) {
    return null;
  }
}
