// Stand-in for the host platform: only what the parts call.
package com.selradex.psi.impl;

import com.selradex.psi.GoType;

/** Types made by code, not parsed. */
public class GoLightType {
  public static class LightPointerType implements GoType {
    private final GoType myType;

    public LightPointerType(GoType type) {
      myType = type;
    }

    public GoType getType() {
      return myType;
    }

    @Override
    public String getText() {
      return "*" + myType.getText();
    }
  }
}
