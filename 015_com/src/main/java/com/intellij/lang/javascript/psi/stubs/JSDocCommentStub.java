package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.Pair;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index's copy of a documentation comment: what its tags say of the element it documents. */
public interface JSDocCommentStub extends JSStubElement<JSDocComment> {
  @NotNull List<Pair<@NotNull String, @Nullable String>> getGenericParameters();

  @NotNull JSContext getJSContext();

  boolean isClassExplicitly();

  boolean hasInterfaceTag();

  boolean hasConstructsTag();

  @NotNull JSDocComment.BrowserFamily getBrowserFamily();

  boolean hasNamespaceTag();

  boolean hasAbstractTag();

  boolean hasConstTag();

  @Nullable String getAlias();
}
