package com.intellij.lang.javascript.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubOutputStream;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * The index's copy of a JavaScript element.
 */
public interface JSStubElement<T extends PsiElement> extends StubElement<T> {
  /** The element of this stub. */
  T createPsi();

  /** Gives the index the keys of this stub. */
  void index(@NotNull IndexSink sink);

  /** Writes what the stub holds, in the order its reading constructor reads it. */
  void serialize(@NotNull StubOutputStream dataStream) throws IOException;
}
