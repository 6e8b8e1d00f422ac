// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.model.common.CommonModelElement;

/** Deletes a model element when the user asks for it (the stand-in deletes nothing). */
public class JamDeleteProvider implements DeleteProvider {
  public JamDeleteProvider(CommonModelElement element, JamUserResponse response) {
  }
}
