/*
 * A channel type whose direction is BIDIRECTIONAL unless overridden, and whose element type
 * defaults to null.
 */
package com.selradex.psi;

public interface GoChannelType extends GoType {
  default com.selradex.psi.impl.GoPsiImplUtil.ChannelDirection getDirection() {
    return com.selradex.psi.impl.GoPsiImplUtil.ChannelDirection.BIDIRECTIONAL;
  }

  default GoType getType() {
    return null;
  }
}
