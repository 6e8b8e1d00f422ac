/*
 * Stores an inter-type method or constructor: a class name, a method name, the return type and a
 * flag byte, under element type INTER_TYPE_METHOD. The constructor, varargs, deprecation and
 * doc-comment answers are read from the flag bits. The first two of these can only be set through
 * the five-argument pack. Parameters are not stored on this stub: findParameter looks them up in a
 * parameter list child stub, so that child must already be attached when it is called.
 */
package com.intellij.lang.aspectj.psi.stub.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeMethodStub;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.impl.java.stubs.PsiParameterListStub;
import com.intellij.psi.impl.java.stubs.PsiParameterStub;
import com.intellij.psi.stubs.StubElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PsiInterTypeMethodStubImpl extends StubBaseWithFlags<PsiMethod> implements PsiInterTypeMethodStub {

  private final String myClassName;
  private final String myName;
  private final TypeInfo myReturnType;

  public PsiInterTypeMethodStubImpl(final StubElement parent, final String className, final String name, final TypeInfo returnType, final byte flags) {
    super(parent, AspectJElementType.INTER_TYPE_METHOD, flags);
    myClassName = className;
    myName = name;
    myReturnType = returnType;
  }

  public String getClassName() {
    return myClassName;
  }

  public String getName() {
    return myName;
  }

  public String getDefaultValueText() {
    return null;
  }

  public @NotNull TypeInfo getReturnTypeText(boolean doResolve) {
    // With doResolve true, this stub's annotations are applied to the stored return type; with
    // false, it is returned as stored.
    return doResolve ? myReturnType.applyAnnotations(this) : myReturnType;
  }

  public boolean isConstructor() {
    return isSet(Flag.CONSTRUCTOR);
  }

  public boolean isVarArgs() {
    return isSet(Flag.VAR_ARGS);
  }

  public boolean isAnnotationMethod() {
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

  public PsiParameterStub findParameter(int i) {
    // Scans the direct children for a parameter list stub and returns from inside the loop, so
    // only the first such list is ever used.
    for (StubElement stubElement : getChildrenStubs()) {
      if (stubElement instanceof PsiParameterListStub) {
        final PsiParameterListStub parameterListStub = (PsiParameterListStub) stubElement;
        final List<StubElement> list = parameterListStub.getChildrenStubs();
        // Index i is not range-checked here; the list's get throws for an index outside its size,
        // for example i = 2 when there are two parameters.
        return (PsiParameterStub)list.get(i);
      }
    }
    // Reached when no direct child is a parameter list stub.
    throw new RuntimeException("No parameter(s) [yet?]");
  }

  public String toString() {
    return "PsiInterTypeMethodStub[" + getFlags() + ':' + myClassName + '.' + myName + ':' + myReturnType.text + ']';
  }
}
