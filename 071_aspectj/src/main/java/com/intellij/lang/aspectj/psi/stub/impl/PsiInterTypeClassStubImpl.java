/*
 * Stores an inter-type class declaration: a class name, a declared name and a flag byte, under
 * element type INTER_TYPE_CLASS. Unlike the aspect stub it keeps no qualified name, so
 * getQualifiedName returns null. Deprecation comes from the flag bits, and every other class-kind
 * query answers false.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeClassStub;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.stubs.StubElement;

public class PsiInterTypeClassStubImpl extends StubBaseWithFlags<PsiInterTypeClass> implements PsiInterTypeClassStub {

  /**
   * Held separately from myName; the constructor takes className before name, so callers must pass
   * them in that order.
   */
  private final String myClassName;
  private final String myName;

  public PsiInterTypeClassStubImpl(final StubElement parent, final String className, final String name, final byte flags) {
    super(parent, AspectJElementType.INTER_TYPE_CLASS, flags);
    myClassName = className;
    myName = name;
  }

  public String getClassName() {
    return myClassName;
  }

  public String getName() {
    return myName;
  }

  public String getQualifiedName() {
    return null;
  }

  public String getBaseClassReferenceText() {
    return null;
  }

  public boolean isDeprecated() {
    return isSet(Flag.DEPRECATED);
  }

  public boolean hasDeprecatedAnnotation() {
    return isSet(Flag.DEPRECATED_ANNOTATION);
  }

  public boolean isInterface() {
    return false;
  }

  public boolean isEnum() {
    return false;
  }

  public boolean isEnumConstantInitializer() {
    return false;
  }

  public boolean isAnonymous() {
    return false;
  }

  public boolean isAnonymousInQualifiedNew() {
    return false;
  }

  public boolean isAnnotationType() {
    return false;
  }

  public LanguageLevel getLanguageLevel() {
    return LanguageLevel.HIGHEST;
  }

  public String getSourceFileName() {
    return null;
  }

  public String toString() {
    // Only the flags and the class name are printed, not myName. Two declarations on the same
    // class with equal flags therefore print alike, for example PsiInterTypeClassStub[0:Foo:].
    return "PsiInterTypeClassStub[" + getFlags() + ':' + myClassName + ':' + ']';
  }
}
