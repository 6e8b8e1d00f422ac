// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

/** $UnixSeparators(text)$: its argument with forward slashes; without one it gives nothing. */
public class UnixSeparatorsMacro extends Macro {
  @Override
  public String getName() {
    return "UnixSeparators";
  }

  @Override
  public String expand(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return null;
  }
}
