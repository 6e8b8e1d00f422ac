/*
 * Holds the stored description of an implicit function: the element fields kept by the superclass
 * plus a list of parameter structures. Serialization writes the superclass data, then a parameter
 * count, then each parameter, and deserializeParameters reads that count-and-entries part back in
 * the same order. toImplicitElement turns the description into a JSImplicitFunctionImpl bound to a
 * provider element and passes it the parameter list. Equality and hashing include the parameters
 * as well as the superclass fields.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.io.DataInputOutputUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * representing {@link com.intellij.lang.javascript.psi.stubs.JSImplicitFunction} descriptor
 * used to generation of JSImplicitFunction element
 */
public class JSImplicitFunctionStructureImpl extends JSImplicitElementStructureImpl {
  @NotNull
  private final List<JSImplicitParameterStructure> myParameters;

  public JSImplicitFunctionStructureImpl(@NotNull JSImplicitElementImpl.Builder builder) {
    super(builder);
    // A builder with no parameters gets an empty immutable list, so myParameters is never null and
    // size or iteration need no null check.
    myParameters = builder.myParameters != null ? builder.myParameters : Collections.emptyList();
  }

  protected JSImplicitFunctionStructureImpl(int flags,
                                            @NotNull String name,
                                            @Nullable JSQualifiedName namespace,
                                            @Nullable String typeString,
                                            @Nullable String userString,
                                            @NotNull List<JSImplicitParameterStructure> parameters) {
    super(flags, name, namespace, typeString, userString);
    // The list is kept by reference, so later changes by the caller show up here and in equals and
    // hashCode.
    myParameters = parameters;
  }

  public boolean isGetProperty() {
    // Getter and setter both test the same properties flag set, so each is answered independently
    // of the other.
    return readFlag(PROPERTIES_FLAG).contains(JSImplicitElement.Property.GetFunction);
  }

  public boolean isSetProperty() {
    return readFlag(PROPERTIES_FLAG).contains(JSImplicitElement.Property.SetFunction);
  }

  /**
   * {@link com.intellij.lang.javascript.psi.stubs.JSImplicitFunction} factory
   *
   * @param provider PSI element providing the implicit element
   * @return new instance of JSImplicitFunction bound to provider
   */
  @Override
  @NotNull
  public JSImplicitFunctionImpl toImplicitElement(@Nullable PsiElement provider) {
    return new JSImplicitFunctionImpl(this, myParameters, provider);
  }

  @Override
  public void serialize(@NotNull DataOutput dataStream) throws IOException {
    super.serialize(dataStream);

    // The count goes before the entries so deserializeParameters knows how many to read, and it
    // follows the superclass data.
    DataInputOutputUtil.writeINT(dataStream, myParameters.size());
    for (JSImplicitParameterStructure parameter : myParameters) {
      parameter.serialize(dataStream);
    }
  }

  /**
   * Expects the stream to sit just past the superclass fields; for a count of 2 it reads two
   * parameters in order, and a count of 0 or below yields an empty mutable list.
   */
  static List<JSImplicitParameterStructure> deserializeParameters(final DataInput dataStream) throws IOException {
    int parametersCount = DataInputOutputUtil.readINT(dataStream);
    List<JSImplicitParameterStructure> parameters = new ArrayList<JSImplicitParameterStructure>();
    while (parametersCount-- > 0) {
      JSImplicitParameterStructure parameter = JSImplicitParameterStructure.deserialize(dataStream);
      parameters.add(parameter);
    }
    return parameters;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing exact classes means an instance of a subclass never equals an instance of this
    // class.
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    JSImplicitFunctionStructureImpl structure = (JSImplicitFunctionStructureImpl)o;

    if (!myParameters.equals(structure.myParameters)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds the parameter list into the superclass hash with the usual multiplier of 31, matching
    // the fields equals compares.
    result = 31 * result + myParameters.hashCode();
    return result;
  }
}
