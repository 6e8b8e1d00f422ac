/*
 * Stub element type for the type-constraints PSI node, whose stub carries no data. createStub and
 * deserialize both build an EmptyStub tied to this type and the parent stub, and createPsi wraps a
 * stub in GoTypeConstraintsImpl.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoTypeConstraints;
import com.selradex.psi.impl.GoTypeConstraintsImpl;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoTypeConstraintsStubElementType extends GoStubElementType<EmptyStub<GoTypeConstraints>, GoTypeConstraints> {
  public GoTypeConstraintsStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoTypeConstraints createPsi(@NotNull EmptyStub<GoTypeConstraints> stub) {
    return new GoTypeConstraintsImpl(stub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeConstraints> createStub(@NotNull GoTypeConstraints psi, StubElement parentStub) {
    return new EmptyStub<GoTypeConstraints>(parentStub, this);
  }

  /**
   * Nothing is written here, so deserialize must read nothing; the two stay in step and later
   * stubs in the stream are read from the right offset.
   */
  @Override
  public void serialize(@NotNull EmptyStub<GoTypeConstraints> stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeConstraints> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub<GoTypeConstraints>(parentStub, this);
  }
}
