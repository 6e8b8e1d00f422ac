/*
 * Stores an inter-type field: a class name, a field name, the declared type and a flag byte, under
 * element type INTER_TYPE_FIELD. The deprecation and doc-comment queries read the flag bits. No
 * initializer text is kept.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeFieldStub;
import com.intellij.psi.PsiField;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeFieldStubImpl extends StubBaseWithFlags<PsiField> implements PsiInterTypeFieldStub {

  private final String myClassName;
  private final String myName;
  private final TypeInfo myType;

  public PsiInterTypeFieldStubImpl(final StubElement parent, final String className, final String name, final TypeInfo type, final byte flags) {
    super(parent, AspectJElementType.INTER_TYPE_FIELD, flags);
    myClassName = className;
    myName = name;
    myType = type;
  }

  public String getClassName() {
    return myClassName;
  }

  public String getName() {
    return myName;
  }

  public @NotNull TypeInfo getType(boolean doResolve) {
    // With doResolve true, the stored TypeInfo has this stub's annotations applied; with false, it
    // comes back as stored. myType must be non-null, since both this method and toString
    // dereference it.
    return doResolve ? myType.applyAnnotations(this) : myType;
  }

  public String getInitializerText() {
    // Returns the same marker string for every field, since this stub keeps no initializer text.
    return ";INITIALIZER_NOT_STORED;";
  }

  public boolean isEnumConstant() {
    return false;
  }

  public boolean isDeprecated() {
    return isSet(Flag.DEPRECATED);
  }

  public boolean hasDeprecatedAnnotation() {
    return isSet(Flag.DEPRECATED_ANNOTATION);
  }

  public boolean hasDocComment() {
    return isSet(Flag.HAS_DOC_COMMENT);
  }

  public String toString() {
    return "PsiInterTypeFieldStub[" + getFlags() + ':' + myClassName + '.' + myName + ':' + myType.text + ']';
  }
}
