/*
 * Builds a class stub from the element by collecting the short names of its extends and implements
 * references. serialize writes them after the base data as a count followed by the names, and the
 * stream constructor reads them back in that order, so both sides must change together. At
 * indexing time each name is recorded under the subclass index key, so looking up a base's short
 * name leads to the classes naming it.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.stubs.JSClassStub;
import com.intellij.lang.javascript.psi.stubs.JSSubclassIndex;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.DataInputOutputUtil;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stub of a class or interface: besides its qualified name and export, the short names of what it extends or
 * implements, under which the index of subclasses keeps it.
 */
public abstract class JSClassStubImpl<T extends JSClass> extends JSQualifiedObjectStubBase<T> implements JSClassStub<T> {
  /**
   * Keeps short names only, extends before implements. Duplicates are kept, and each one gives its
   * own occurrence.
   */
  private final List<String> mySuperNames;

  @SuppressWarnings({"unchecked", "rawtypes"})
  protected JSClassStubImpl(T psi, StubElement parent, @NotNull IStubElementType elementType) {
    super(psi, parent, (JSStubElementType)elementType);
    mySuperNames = new ArrayList<>();
    for (JSReferenceList list : new JSReferenceList[]{psi.getExtendsList(), psi.getImplementsList()}) {
      if (list == null) continue;
      for (String text : list.getReferenceTexts()) {
        // StringUtil.getShortName keeps the text after the last dot, so a.b.Base is kept as Base.
        // An absent list or a null reference text is skipped.
        if (text != null) mySuperNames.add(StringUtil.getShortName(text));
      }
    }
  }

  protected JSClassStubImpl(StubInputStream dataStream, StubElement parentStub, @NotNull IStubElementType elementType) throws IOException {
    super(dataStream, parentStub, elementType);
    // Reads the count written by serialize, then exactly that many names; the list is sized to the
    // count up front.
    int count = DataInputOutputUtil.readINT(dataStream);
    mySuperNames = new ArrayList<>(count);
    for (int i = 0; i < count; i++) mySuperNames.add(dataStream.readNameString());
  }

  @Override
  public void serialize(StubOutputStream dataStream) throws IOException {
    super.serialize(dataStream);
    DataInputOutputUtil.writeINT(dataStream, mySuperNames.size());
    for (String name : mySuperNames) dataStream.writeName(name);
  }

  @Override
  public void index(IndexSink sink) {
    super.index(sink);
    // Runs after the base indexing, so the class is still recorded under its own keys as well as
    // under each parent's short name.
    for (String name : mySuperNames) sink.occurrence(JSSubclassIndex.KEY, name);
  }

  @Override
  public boolean isInterface() {
    // Any value of isClassOrInterface other than INTERFACE gives false.
    return isClassOrInterface() == ClassOrInterface.INTERFACE;
  }
}
