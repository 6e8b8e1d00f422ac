// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;

/** An argument of a String method's fmt.Sprintf: a constant, or a field of the receiver. */
public abstract class GoFmtSprintfArgument {
  /** The argument's text for the receiver's value, or null where it cannot be read. */
  public abstract String getText(DlvApi.Variable receiver);

  /** How many field accesses deep the argument reads into the receiver. */
  public int getAccessorsDepth() {
    return 0;
  }
}
