// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons.names;

/** A method name in VM form: declaring type, a dot, then name and descriptor, such as Lp/A.foo()V. */
public class VmMethodName extends VmName implements IMethodName {
  protected VmMethodName(String identifier) {
    super(identifier);
  }

  public static VmMethodName of(String declaringType, String methodSignature) {
    return new VmMethodName(declaringType + "." + methodSignature);
  }
}
