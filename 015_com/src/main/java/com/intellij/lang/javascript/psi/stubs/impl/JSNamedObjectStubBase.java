/*
 * Base for the stubs of named elements. It stores the name and a symbol flag, writes the name
 * after the base stub's data and reads it back in that same order, and adds the name to the symbol
 * indexes. The general symbol index gets the name whenever it is present and the flag is set.
 * Subclasses decide through the two abstract methods whether the global and the non-global symbol
 * indexes also get it.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSGlobalSymbolIndex;
import com.intellij.lang.javascript.psi.stubs.JSNonGlobalSymbolIndex;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The stub of a named element: its name, and whether it is a symbol that the symbol indexes keep by that name. */
public abstract class JSNamedObjectStubBase<T extends JSNamedElement> extends JSStubBase<T> {
  protected static final BooleanStructureElement IS_SYMBOL_FLAG = new BooleanStructureElement();
  /**
   * The flags of these stubs are laid out with the symbol flag alone, and getFlagsStructure
   * returns this layout.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE = new FlagsStructure(IS_SYMBOL_FLAG);

  protected final String myName;

  protected JSNamedObjectStubBase(T psi, StubElement parent, @NotNull IStubElementType elementType) {
    super(psi, parent, elementType);
    myName = psi.getName();
    // An element with a name is marked as a symbol; one whose getName returns null is not.
    writeFlag(IS_SYMBOL_FLAG, myName != null);
  }

  protected JSNamedObjectStubBase(String name, StubElement parent, @NotNull IStubElementType elementType) {
    super(parent, elementType);
    myName = name;
    writeFlag(IS_SYMBOL_FLAG, name != null);
  }

  protected JSNamedObjectStubBase(StubInputStream dataStream, StubElement parentStub, @NotNull IStubElementType elementType)
    throws IOException {
    super(dataStream, parentStub, elementType);
    // The name is read after the base stub's data, the same order in which serialize writes it.
    myName = dataStream.readNameString();
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    dataStream.writeName(myName);
  }

  public String getName() {
    return myName;
  }

  @Override
  public void index(@NotNull IndexSink sink) {
    super.index(sink);
    // Both a name and the flag are needed; without either, nothing is added beyond what the base
    // stub indexes.
    if (myName == null || !readFlag(IS_SYMBOL_FLAG)) return;
    sink.occurrence(JSSymbolIndex2.KEY, myName);
    if (doIndexGlobalSymbol()) sink.occurrence(JSGlobalSymbolIndex.KEY, myName);
    if (doIndexNonGlobalSymbol()) sink.occurrence(JSNonGlobalSymbolIndex.KEY, myName);
  }

  @NotNull
  @Override
  protected FlagsStructure getFlagsStructure() {
    return FLAGS_STRUCTURE;
  }

  /** Whether the global symbol index keeps it. */
  protected abstract boolean doIndexGlobalSymbol();

  /** Whether the index of symbols that are not global keeps it. */
  protected abstract boolean doIndexNonGlobalSymbol();
}
