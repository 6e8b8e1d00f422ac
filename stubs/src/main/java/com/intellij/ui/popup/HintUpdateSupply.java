// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup;

import javax.swing.JComponent;

/** Updates an open documentation hint from the component's selection (the stand-in shows no hints). */
public class HintUpdateSupply {
  public static void installDataContextHintUpdateSupply(JComponent component) {
  }
}
