package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The type of an SQL node that has a stub: it makes the stub of an element (kept by name in the registry). */
public abstract class SqlStubElementType<S extends StubElement<?>, T extends SqlElement> extends IStubElementType<S, T> {
  protected SqlStubElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
    SqlTokenRegistry.registerComposite(this);
  }

  /** The stub of the element, under the parent's. */
  public abstract @NotNull S createStub(@NotNull T psi, StubElement<?> parentStub);

  /** Nothing of an SQL stub is indexed here. */
  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
  }

  @Override
  public String getExternalId() {
    return "sql." + this;
  }
}
