/*
 * Base for JavaScript stubs: keeps one int of packed flags that subclasses read and write by
 * structure element, and collects framework-supplied custom strings when a stub is built from PSI.
 * The int is written and read only when the subclass's flags structure is non-empty, so serialize
 * and the stream constructor must see the same structure. Custom strings live in user data and are
 * emitted to JSCustomStringIndex during indexing.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import com.intellij.lang.javascript.index.flags.FlagsStructureElement;
import com.intellij.lang.javascript.index.flags.IntFlagsSerializer;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.stubs.JSCustomStringIndex;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.openapi.util.Key;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class JSStubBase<PsiT extends JSElement> extends StubBase<PsiT> implements JSStubElement<PsiT> {
  /**
   * The key is private, so only the PSI constructor stores these strings; stubs read back from a
   * stream have none.
   */
  private static final Key<Set<String>> CUSTOM_STRINGS = Key.create("custom.string.elements");

  /**
   * Starts at zero and is changed only through writeFlag or by reading the stream.
   */
  private int myFlags;

  protected JSStubBase(PsiT psi, StubElement parent, @NotNull IStubElementType elementType) {

    super(parent, elementType);
    Set<String> elements = getCustomStrings(psi);
    if (!elements.isEmpty()) {
      putUserData(CUSTOM_STRINGS, elements);
    }
  }

  protected JSStubBase(StubElement parent, @NotNull IStubElementType elementType) {
    super(parent, elementType);
  }

  /**
   * Calls the overridden getFlagsStructure before the subclass constructor runs, which works
   * because subclasses return a static constant.
   */
  protected JSStubBase(StubInputStream dataStream, StubElement parentStub, IStubElementType elementType) throws IOException {
    super(parentStub, elementType);
    int flagsSize = getFlagsStructure().size();
    if (flagsSize > 0) {
      // The flags must fit the single int written by serialize.
      assert flagsSize <= 32 : getClass();
      myFlags = DataInputOutputUtil.readINT(dataStream);
    }
  }

  public void serialize(StubOutputStream dataStream) throws IOException {
    if (getFlagsStructure().size() > 0) {
      DataInputOutputUtil.writeINT(dataStream, myFlags);
    }
  }

  protected static void writeString(StringRef ref, StubOutputStream dataStream) throws IOException {
    dataStream.writeName(StringRef.toString(ref));
  }

  @NotNull
  protected FlagsStructure getFlagsStructure() {
    return FlagsStructure.EMPTY;
  }

  public void index(@NotNull IndexSink sink) {
    Set<String> data = getUserData(CUSTOM_STRINGS);
    if (data != null) {
      for (String datum : data) {
        sink.occurrence(JSCustomStringIndex.KEY, datum);
      }
    }
  }

  /**
   * Decodes this element's value from myFlags using the current flags structure.
   */
  protected <T> T readFlag(FlagsStructureElement<T> structureElement) {
    return IntFlagsSerializer.INSTANCE.readValue(getFlagsStructure(), structureElement, myFlags);
  }

  /**
   * Replaces only this element's bits in myFlags and leaves the others as they were.
   */
  protected <T> void writeFlag(FlagsStructureElement<T> structureElement, T value) {
    myFlags = IntFlagsSerializer.INSTANCE.writeValue(getFlagsStructure(), structureElement, value, myFlags);
  }

  @NotNull
  private static Set<String> getCustomStrings(@NotNull JSElement element) {
    Set<String> result = null;
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getIndexingHandlers()) {
      String key = handler.getCustomStringIndexKey(element);
      if (key != null) {
        if (result == null) {
          result = new HashSet<>();
        }
        result.add(key);
      }
    }

    return result == null ? Collections.emptySet() : result;
  }
}
