// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.Action;

/** An action with more actions offered beside it. */
public interface OptionAction extends Action {
  Action[] getOptions();
}
