package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.DataConverter;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.extractors.ObjectFormatter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A value as its text, as a grid shows a result's value of the DBMS (a value of no result column as plain text): what
 * an import writes into a column of no known domain.
 */
public class ObjectToTextConverter {
  private final Dbms myDbms;
  private final ObjectFormatter myFormatter = new ObjectFormatter();

  public ObjectToTextConverter(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  public @Nullable Object convert(@Nullable Object value, @Nullable ColumnDescriptor column) {
    if (value == null) return null;
    if (column instanceof DataConsumer.Column) {
      return myFormatter.objectToString(value, (DataConsumer.Column)column, myDbms, ObjectFormatter.Mode.DEFAULT);
    }
    return DataConverter.ObjectToText.INSTANCE.fun(value);
  }
}
