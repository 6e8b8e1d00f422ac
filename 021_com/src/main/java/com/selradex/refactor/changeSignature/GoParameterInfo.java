// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.refactor.changeSignature;

import com.selradex.psi.GoType;

/** A parameter or result of a signature being changed: its old place (-1 for a new one), name, type and whether it is variadic. */
public class GoParameterInfo {
  private final int myOldIndex;
  private final String myName;
  private final GoType myType;
  private final boolean myVariadic;
  private final String myDefaultValue;

  public GoParameterInfo(int oldIndex, String name, GoType type, boolean variadic) {
    this(oldIndex, name, type, variadic, null);
  }

  private GoParameterInfo(int oldIndex, String name, GoType type, boolean variadic, String defaultValue) {
    myOldIndex = oldIndex;
    myName = name;
    myType = type;
    myVariadic = variadic;
    myDefaultValue = defaultValue;
  }

  /** The parameter with another type, keeping its place and name. */
  public GoParameterInfo(GoParameterInfo parameter, GoType type, boolean variadic, String defaultValue) {
    this(parameter.myOldIndex, parameter.myName, type, variadic, defaultValue);
  }

  public int getOldIndex() {
    return myOldIndex;
  }

  public String getName() {
    return myName;
  }

  public GoType getType() {
    return myType;
  }

  public boolean isVariadic() {
    return myVariadic;
  }

  public String getTypeText() {
    return (myVariadic ? "..." : "") + (myType == null ? "" : myType.getText());
  }
}
