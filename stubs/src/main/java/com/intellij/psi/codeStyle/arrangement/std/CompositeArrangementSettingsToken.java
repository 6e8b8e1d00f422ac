// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** A token with the tokens it offers beneath it. */
public class CompositeArrangementSettingsToken {
  private final ArrangementSettingsToken myToken;
  private final List<ArrangementSettingsToken> myChildren;

  public CompositeArrangementSettingsToken(ArrangementSettingsToken token, ArrangementSettingsToken... children) {
    this(token, Arrays.asList(children));
  }

  public CompositeArrangementSettingsToken(ArrangementSettingsToken token, Collection<? extends ArrangementSettingsToken> children) {
    myToken = token;
    myChildren = List.copyOf(children);
  }

  public ArrangementSettingsToken getToken() { return myToken; }
  public List<ArrangementSettingsToken> getChildren() { return myChildren; }
}
