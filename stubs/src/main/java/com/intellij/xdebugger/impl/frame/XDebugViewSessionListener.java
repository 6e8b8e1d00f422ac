// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.frame;

import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;

/** Hands a session's events to a view. */
public class XDebugViewSessionListener implements XDebugSessionListener {
  private final XDebugView view;
  private final XDebugSession session;

  private XDebugViewSessionListener(XDebugView view, XDebugSession session) {
    this.view = view;
    this.session = session;
  }

  public static void attach(XDebugView view, XDebugSession session) {
    session.addSessionListener(new XDebugViewSessionListener(view, session));
  }

  /**
   * Forwards only these three; the platform also forwards BEFORE_RESUME, FRAME_CHANGED and
   * SETTINGS_CHANGED.
   */
  @Override
  public void sessionPaused() { view.processSessionEvent(XDebugView.SessionEvent.PAUSED, session); }

  @Override
  public void sessionResumed() { view.processSessionEvent(XDebugView.SessionEvent.RESUMED, session); }

  @Override
  public void sessionStopped() { view.processSessionEvent(XDebugView.SessionEvent.STOPPED, session); }
}
