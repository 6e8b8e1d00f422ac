/*
 * Builds, writes and reads stubs for table key definitions such as primary or foreign keys.
 * createStub stores the key's name, its definition properties and a key text made of the
 * referenced table and column names. serialize adds that text after the base fields, and
 * deserialize reads the fields back in the same order to rebuild the stub.
 */
package com.intellij.sql.psi.stubs;

import com.google.common.collect.Iterables;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKIFKImpl;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class SqlTableKeyElementType<T extends SqlDefinition> extends SqlDefinitionExStubElementType<SqlTableKeyStub<T>, T> {
  /**
   * Returns a factory that builds one element type per debug name, all sharing the given reference
   * element type.
   */
  public static NotNullFunction<String, SqlTableKeyElementType<?>> factory(@NotNull SqlReferenceElementType referenceType) {
    return name -> new SqlTableKeyElementType<>(referenceType, name);
  }

  protected SqlTableKeyElementType(@NotNull SqlReferenceElementType refType, @NonNls @NotNull String debugName) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlTableKeyStub<T> createStub(@NotNull T psi, StubElement<?> parentStub) {
    // The cast requires every PSI element handled by this type to be a SqlKIFKImpl.
    SqlKIFKImpl<?> key = (SqlKIFKImpl<?>)psi;
    String rawTableName = key.getTableName();
    // Each column reference is kept as its source text, so quoting and case are stored exactly as
    // written.
    Iterable<String> columnNames = ContainerUtil.map(SqlImplUtil.getReferenceList(key.getColumnsList()), element -> ((PsiElement)element).getText());
    // When the key names no table, the key text is null rather than a bare column list.
    String tableColumnList = rawTableName == null ? null : tableColumnList(rawTableName, columnNames);
    SqlNameElement nameElement = key.getNameElement();
    return  new SqlTableKeyStub<>(parentStub, this, asStringRef(nameElement), buildProperties(psi), tableColumnList == null ? null : StringRef.fromString(tableColumnList));
  }

  @Override
  public void serialize(@NotNull SqlTableKeyStub<T> stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The key text goes after the base fields, so deserialize must read the base fields first and
    // the key text last.
    dataStream.writeName(stub.getKeyText());
  }

  @Override
  public @NotNull SqlTableKeyStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlTableKeyStub<>(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName());
  }

  /**
   * For table "t" and columns a and b the result is "t(a,b)"; with no columns it is just "t".
   */
  static String tableColumnList(String table, Iterable<String> columnNames) {
    if (Iterables.isEmpty(columnNames)) {
      return table;
    }
    return table + "(" + StringUtil.join(columnNames, ",") + ")";
  }
}
