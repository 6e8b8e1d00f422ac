// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.frame;

import com.intellij.openapi.Disposable;
import com.intellij.xdebugger.XDebugSession;
import javax.swing.JComponent;

/** A view of a debug session that follows the session's events. */
public abstract class XDebugView implements Disposable {
  public enum SessionEvent { PAUSED, BEFORE_RESUME, RESUMED, STOPPED, FRAME_CHANGED, SETTINGS_CHANGED }

  public abstract JComponent getMainComponent();

  public abstract void processSessionEvent(SessionEvent event, XDebugSession session);

  protected void clear() {}

  /** Asks for the view to be cleared a little later, unless cancelled before. */
  protected void requestClear() {}

  protected void cancelClear() {}

  @Override
  public void dispose() {}
}
