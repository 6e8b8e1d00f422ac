/*
 * Keeps a namespace or module declaration's name data and two booleans in the flag bits of
 * JSNamedObjectStubBase: whether it is a symbol, and whether it augments a module. The PSI
 * constructor writes both flags and the stream constructor reads them back. Both depend on
 * getFlagsStructure giving the extended layout.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * The stub of a namespace or module declaration: its name, which the symbol index keeps for a namespace
 * ({@code namespace Geo {}}, not {@code declare module "m" {}} or {@code declare global {}}), and whether it augments a module.
 */
public class TypeScriptModuleStubImpl extends JSNamedObjectStubBase<TypeScriptModule> implements TypeScriptModuleStub {
  private static final BooleanStructureElement AUGMENTATION_FLAG = new BooleanStructureElement();
  /**
   * Extends the base flag layout with the augmentation bit; writing and reading both go through
   * this layout via getFlagsStructure.
   */
  private static final FlagsStructure MODULE_FLAGS_STRUCTURE = new FlagsStructure(JSNamedObjectStubBase.FLAGS_STRUCTURE, AUGMENTATION_FLAG);

  public TypeScriptModuleStubImpl(TypeScriptModule psi, StubElement parent, @NotNull IStubElementType elementType) {
    super(psi, parent, elementType);
    // A module is marked as a symbol only when it has a name and its PSI reports it as internal,
    // so an unnamed module is never one.
    writeFlag(IS_SYMBOL_FLAG, myName != null && psi.isInternal());
    writeFlag(AUGMENTATION_FLAG, psi.isAugmentation());
  }

  public TypeScriptModuleStubImpl(StubInputStream dataStream, StubElement parent, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream, parent, elementType);
  }

  @Override
  protected @NotNull FlagsStructure getFlagsStructure() {
    return MODULE_FLAGS_STRUCTURE;
  }

  @Override
  public boolean isAugmentation() {
    return readFlag(AUGMENTATION_FLAG);
  }

  @Override
  public TypeScriptModule createPsi() {
    // Always builds with the TYPESCRIPT_MODULE element type, whatever element type the stub was
    // created with.
    return new TypeScriptModuleImpl(this, JSStubElementTypes.TYPESCRIPT_MODULE);
  }

  @Override
  protected boolean doIndexGlobalSymbol() {
    return false;
  }

  @Override
  protected boolean doIndexNonGlobalSymbol() {
    return false;
  }
}
