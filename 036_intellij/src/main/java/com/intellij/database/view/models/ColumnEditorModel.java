/*
 * Edits one DeColumn's data type, default value and NOT_NULL/AUTO_INC flags, with getters that
 * read the same fields straight from the wrapped column. Each setter compares with the current
 * value first and returns early when nothing differs, so modify() runs only on a real change.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColumnEditorModel extends TableChildEditorModel<DeColumn> {
  public ColumnEditorModel(@NotNull DeColumn object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  public void setDataType(@NotNull String dataType) {
    // Calling equals on the non-null argument means a null stored type simply compares unequal
    // instead of throwing.
    if (dataType.equals(myObject.dataType)) return;

    myObject.dataType = dataType;

    modify();
  }
  public void setDefault(@Nullable String value) {
    // Objects.equals treats two nulls as equal, so clearing an absent default is a no-op, while
    // null to "0" counts as a change.
    if (Objects.equals(value, myObject.defaultValue)) return;

    myObject.defaultValue = value;

    modify();
  }

  public void setNotNull(boolean flag) {
    setFlag(DeColumn.Flag.NOT_NULL, flag);
  }
  public void setAutoInc(boolean flag) {
    setFlag(DeColumn.Flag.AUTO_INC, flag);
  }

  protected void setFlag(@NotNull DeColumn.Flag flag, boolean value) {
    // Returns when the flag already has the requested state, for example value true with the flag
    // present.
    if (myObject.flags.contains(flag) == value) return;

    if (value) {
      myObject.flags.add(flag);
    }
    else {
      myObject.flags.remove(flag);
    }

    modify();
  }

  @NotNull
  public String getDataType() {
    return myObject.dataType;
  }

  public boolean isNotNull() {
    return myObject.flags.contains(DeColumn.Flag.NOT_NULL);
  }
  public boolean isAutoInc() {
    return myObject.flags.contains(DeColumn.Flag.AUTO_INC);
  }
  @Nullable
  public String getDefault() {
    return myObject.defaultValue;
  }
}
