// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.util.Value;

/** A constant argument. */
public class GoFmtSprintfArgumentStatic extends GoFmtSprintfArgument {
  private final Value<?> myValue;

  public GoFmtSprintfArgumentStatic(Value<?> value) {
    myValue = value;
  }

  @Override
  public String getText(DlvApi.Variable receiver) {
    return myValue.getString();
  }
}
