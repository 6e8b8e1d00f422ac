// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;

/** A node type of named CSS elements: a stub keeps the element's name, which goes to the type's index (where it has one). */
public class CssNamedStubElementType extends CssStubElementType {
  private final StubIndexKey<String, ?> myIndexKey;

  public CssNamedStubElementType(String debugName) {
    this(debugName, null);
  }

  public CssNamedStubElementType(String debugName, StubIndexKey<String, ?> indexKey) {
    super(debugName);
    myIndexKey = indexKey;
  }

  public StubElement<?> createStub(CssNamedElement psi, StubElement<?> parentStub) {
    return new NamedStub(parentStub, this, psi.getName());
  }

  @Override
  public void indexStub(StubElement<?> stub, IndexSink sink) {
    if (myIndexKey != null && stub instanceof CssNamedStub && ((CssNamedStub<?>)stub).getName() != null) {
      sink.occurrence(myIndexKey, ((CssNamedStub<?>)stub).getName());
    }
  }

  private static final class NamedStub extends StubBase<PsiElement> implements CssNamedStub<PsiElement> {
    private final String myName;

    NamedStub(StubElement<?> parent, CssNamedStubElementType type, String name) {
      super(parent, type);
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }
  }
}
