// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.frame.XStackFrame;
import com.selradex.dlv.protocol.DlvApi;

/** A frame of a goroutine's stack as delve gives it. */
public class DlvStackFrame extends XStackFrame {
  private final DlvApi.Location myLocation;
  private final long myGoroutineId;
  private final int myFrameId;
  private String myErr;

  public DlvStackFrame(XDebugProcess process, DlvApi.Location location, long goroutineId, int frameId, String err, boolean async) {
    myLocation = location;
    myGoroutineId = goroutineId;
    myFrameId = frameId;
    myErr = err;
  }

  public DlvApi.Location getLocation() {
    return myLocation;
  }

  public long getGoroutineId() {
    return myGoroutineId;
  }

  public int getFrameId() {
    return myFrameId;
  }

  public boolean hasErr() {
    return myErr != null;
  }

  public void setErr(String err) {
    myErr = err;
  }
}
