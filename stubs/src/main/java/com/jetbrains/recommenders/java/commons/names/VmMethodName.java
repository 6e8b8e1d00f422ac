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

  /** The name of a method from its parts: Lp/A.foo(ILjava/lang/String;)V. */
  public static VmMethodName of(String name, ITypeName declaringType, java.util.List<? extends ITypeName> parameterTypes, ITypeName returnType) {
    StringBuilder descriptor = new StringBuilder(name).append('(');
    for (ITypeName type : parameterTypes) descriptor.append(descriptorOf(type));
    return of(declaringType.getIdentifier(), descriptor.append(')').append(descriptorOf(returnType)).toString());
  }

  private static String descriptorOf(ITypeName type) {
    String id = type.getIdentifier();
    return id.replace("[", "").startsWith("L") ? id + ";" : id;
  }

  @Override
  public boolean isVoid() {
    return getIdentifier().endsWith(")V");
  }
}
