/*
 * Holds a JavaScript file's root stub: the file element, its language and the data cached for the
 * whole file, all set once in the constructor, plus a mutable list of child stubs. The stub
 * reports no parent stub and no stub type. Its element type comes from the file's AST node when
 * there is one.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The root stub of a JavaScript file: its language and what is kept of the whole file. */
public class JSFileStubImpl implements PsiFileStub<JSFile> {
  private final @Nullable JSFile myFile;
  private final @Nullable Language myLanguage;
  private final @Nullable JSFileCachedData myCachedData;
  private final List<StubElement> myChildren = new ArrayList<>();

  public JSFileStubImpl(@Nullable JSFile file, @Nullable Language language, @Nullable JSFileCachedData cachedData) {
    myFile = file;
    myLanguage = language;
    myCachedData = cachedData;
  }

  public @Nullable Language getLanguage() {
    return myLanguage;
  }

  public @Nullable JSFileCachedData getCachedData() {
    return myCachedData;
  }

  @Override
  public IElementType getType() {
    // Null when there is no file or the file has no AST node; otherwise the element type of that
    // node.
    return myFile != null && myFile.getNode() != null ? myFile.getNode().getElementType() : null;
  }

  @Override
  public StubElement<?> getParentStub() {
    return null;
  }

  @Override
  public IStubElementType<?, ?> getStubType() {
    return null;
  }

  public @NotNull List<StubElement> getChildrenStubs() {
    // The list itself is returned, so a caller that adds stubs to it changes this stub's children.
    return myChildren;
  }

  public JSFile getPsi() {
    return myFile;
  }
}
