// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.evaluate.quick.common;

import com.intellij.openapi.project.Project;

/** Shows values under the mouse while debugging; the stand-in has no debugger, so it only notes that it listens. */
public class ValueLookupManager {
  private boolean myListening;

  public static ValueLookupManager getInstance(Project project) {
    return project.getService(ValueLookupManager.class);
  }

  public void startListening() {
    myListening = true;
  }

  public boolean isListening() {
    return myListening;
  }
}
