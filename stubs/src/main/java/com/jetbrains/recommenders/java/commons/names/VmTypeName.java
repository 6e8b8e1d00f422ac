// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons.names;

/** A type name in VM form, such as Ljava/lang/String. */
public class VmTypeName extends VmName implements ITypeName {
  public static final VmTypeName NULL = new VmTypeName("Lnull");
  public static final VmTypeName OBJECT = new VmTypeName("Ljava/lang/Object");
  public static final VmTypeName VOID = new VmTypeName("V");

  protected VmTypeName(String identifier) {
    super(identifier);
  }

  public static VmTypeName of(String identifier) {
    return new VmTypeName(identifier);
  }
}
