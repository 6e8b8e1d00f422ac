/*
 * Element type that builds, writes and reads stubs for SQL definitions that carry a type and an
 * optional default. createStub takes the aliased type from CREATE TYPE statements and the declared
 * type and default from other typed definitions. serialize writes the type name and the default
 * after the base fields, and deserialize reads them back in the same order.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypedDefinitionElementType<S extends SqlTypedDefinitionStub<T>, T extends SqlDefinition> extends
    SqlDefinitionExStubElementType<S, T> {
  /**
   * Each debug name passed to the returned function yields a new element type with the given
   * reference element type, which may be null.
   */
  public static NotNullFunction<String, SqlTypedDefinitionElementType<?,?>> factory(@Nullable SqlReferenceElementType refType) {
    return name -> new SqlTypedDefinitionElementType<>(name, refType);
  }

  public SqlTypedDefinitionElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull S createStub(@NotNull T psi, StubElement<?> parentStub) {
    // Every PSI element that is not a SqlCreateTypeStatementImpl must be a
    // SqlStubbedTypedDefinitionImpl, or the cast fails.
    SqlTypeElement typeElement = psi instanceof SqlCreateTypeStatementImpl ?
                                 ((SqlCreateTypeStatementImpl)psi).getAliasedType() :
                                 ((SqlStubbedTypedDefinitionImpl)psi).getTypeElement();
    // CREATE TYPE statements store no default value.
    String def = psi instanceof SqlCreateTypeStatementImpl ? null : ((SqlStubbedTypedDefinitionImpl)psi).getDefault();
    return (S) new SqlTypedDefinitionStub<T>(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi), asStringRef(typeElement), def);
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    dataStream.writeName(stub.getType());
    final String stubDefault = stub.getDefault();
    // A null default is written as an empty string because writeUTFFast needs a value.
    dataStream.writeUTFFast(StringUtil.notNullize(stubDefault));
  }

  @Override
  public @NotNull S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // nullize turns the empty string back into null, so a missing default and an empty default
    // both read back as null.
    return (S)new SqlTypedDefinitionStub<T>(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName(),
                                            StringUtil.nullize(dataStream.readUTFFast()));
  }
}
