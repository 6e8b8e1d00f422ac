/*
 * Holds the indexed data for an aspect declaration: its short name, its qualified name and a flag
 * byte, with the element type fixed to ASPECT. The deprecation queries read bits of that byte
 * through the inherited isSet. Every class-kind query (interface, enum, anonymous, annotation
 * type) answers false, and the language level is always HIGHEST. The base class text and the
 * source file name are null.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.stub.PsiAspectStub;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.stubs.StubElement;

public class PsiAspectStubImpl extends StubBaseWithFlags<PsiAspect> implements PsiAspectStub {

  private final String myName;
  private final String myQualifiedName;

  public PsiAspectStubImpl(final StubElement parent, final String name, final String qualifiedName, final byte flags) {
    super(parent, AspectJElementType.ASPECT, flags);
    myName = name;
    myQualifiedName = qualifiedName;
  }

  public String getName() {
    return myName;
  }

  public String getQualifiedName() {
    return myQualifiedName;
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
    // The flags print as a signed decimal byte, so flags 0x03 with qualified name a.B give
    // PsiAspectStub[3:a.B].
    return "PsiAspectStub[" + getFlags() + ':' + myQualifiedName + ']';
  }
}
