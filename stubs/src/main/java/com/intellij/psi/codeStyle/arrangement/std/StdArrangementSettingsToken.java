// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

public class StdArrangementSettingsToken extends ArrangementSettingsToken {
  private final StdArrangementTokenType myTokenType;

  public StdArrangementSettingsToken(String id, String name, StdArrangementTokenType tokenType) {
    super(id, name);
    myTokenType = tokenType;
  }

  public StdArrangementTokenType getTokenType() { return myTokenType; }
}
