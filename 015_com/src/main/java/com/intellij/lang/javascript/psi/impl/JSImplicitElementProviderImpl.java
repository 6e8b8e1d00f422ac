package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSIndexingDataHolder;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of code elements that declare implicit elements (a string naming a property, a documentation comment's
 * typedefs): the data is worked out from the code when asked for.
 */
public abstract class JSImplicitElementProviderImpl<T extends StubElement> extends JSStubElementImpl<T>
  implements JSImplicitElementProvider, JSIndexingDataHolder {
  protected JSImplicitElementProviderImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected JSImplicitElementProviderImpl(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  @Override
  public @Nullable JSElementIndexingData getIndexingData() {
    return getIndexingData(this);
  }

  /** The holder's indexing data, worked out from its code (the stand-in host keeps no stubs of it). */
  public static @Nullable JSElementIndexingData getIndexingData(@NotNull JSIndexingDataHolder holder) {
    return holder.calculateIndexingData();
  }
}
