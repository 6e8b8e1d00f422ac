/*
 * Represents a routine's argument that exists only in SQL text: name and context go to
 * DasVirtualSymbol, while routine, direction and position are kept here and returned unchanged.
 * Subclasses supply only the data type; the other argument properties give fixed answers: not
 * variadic, not marked NOT NULL, and no default.
 */
package com.intellij.sql.symbols.virtual;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine's parameter that SQL text brings in (a routine that text defines), of the type the maker gives. */
public abstract class DasVirtualParameterSymbol extends DasVirtualSymbol implements DasArgument {
  private final DasRoutine myRoutine;
  private final ArgumentDirection myDirection;
  private final short myPosition;

  protected DasVirtualParameterSymbol(@NotNull SqlElement context, @NotNull DasRoutine routine, @NotNull String name,
                                      @NotNull ArgumentDirection direction, short position) {
    super(name, context);
    myRoutine = routine;
    myDirection = direction;
    myPosition = position;
  }

  @Override
  public abstract @NotNull DataType getDataType();

  /**
   * This kind is also the prefix the base toString prints before ':' and the name.
   */
  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  public @NotNull ArgumentDirection getArgumentDirection() {
    return myDirection;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  /** The routine the parameter is of. */
  @Override
  public @NotNull DasObject getDasParent() {
    // Unlike the base symbol, whose parent is null, the parameter reports its routine as parent.
    return myRoutine;
  }

  @Override
  public boolean isNotNull() {
    // Fixed false, as text gives no nullability for the argument.
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
