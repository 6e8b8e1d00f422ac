package com.intellij.spring.data.commons.util.parser.domain;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The orders of a repository method's "OrderBy" clause.
 */
public final class Sort {
  public enum Direction {ASC, DESC}

  private final List<Order> myOrders;

  public Sort(@NotNull List<Order> orders) {
    myOrders = orders;
  }

  @NotNull
  public List<Order> getOrders() {
    return myOrders;
  }

  /** One property to sort by, with its direction (ascending where the clause names none). */
  public static final class Order {
    private final Direction myDirection;
    private final PropertyPath myPropertyPath;
    private final String mySource;
    final int myOffset;

    public Order(@NotNull Direction direction, @NotNull PropertyPath propertyPath, @NotNull String source, int offset) {
      myDirection = direction;
      myPropertyPath = propertyPath;
      mySource = source;
      myOffset = offset;
    }

    @NotNull
    public Direction getDirection() {
      return myDirection;
    }

    @NotNull
    public PropertyPath getPropertyPath() {
      return myPropertyPath;
    }

    @NotNull
    public String getProperty() {
      return myPropertyPath.toDotPath();
    }

    /** The order's text in the method name, such as "AgeDesc". */
    @NotNull
    public String getSource() {
      return mySource;
    }

    /** Where the order's text starts in the method name. */
    public int getOffset() {
      return myOffset;
    }
  }
}
