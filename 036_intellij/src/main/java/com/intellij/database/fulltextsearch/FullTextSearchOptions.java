package com.intellij.database.fulltextsearch;

import com.intellij.database.data.types.LikePredicateOperation;
import com.intellij.database.data.types.LogicalType;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;
import java.util.Set;

/** What a full-text search over database tables looks for, where in a value, in which columns, and how many rows it reads. */
public final class FullTextSearchOptions {
  /** Where the text stands in a value, with the LIKE pattern that finds it there. */
  public enum Location {
    CONTAINS(LikePredicateOperation.LikeType.CONTAINS),
    STARTS_WITH(LikePredicateOperation.LikeType.STARTS_WITH),
    ENDS_WITH(LikePredicateOperation.LikeType.ENDS_WITH),
    LIKE_PATTERN(LikePredicateOperation.LikeType.PLAIN),
    MATCHES(LikePredicateOperation.LikeType.MATCHES);

    private final LikePredicateOperation.LikeType myLikeOpType;

    Location(@NotNull LikePredicateOperation.LikeType likeOpType) {
      myLikeOpType = likeOpType;
    }

    public @NotNull LikePredicateOperation.LikeType getLikeOpType() {
      return myLikeOpType;
    }
  }

  /** The columns searched: by what their values mean. */
  public enum SearchScope {
    TEXT_COLUMNS(EnumSet.of(LogicalType.TEXT)),
    ALL_COLUMNS(EnumSet.complementOf(EnumSet.of(LogicalType.UNKNOWN)));

    private final Set<LogicalType> myTypes;

    SearchScope(@NotNull Set<LogicalType> types) {
      myTypes = types;
    }

    public @NotNull Set<LogicalType> getTypes() {
      return myTypes;
    }
  }

  private final String myText;
  private final boolean myMatchCase;
  private final SearchScope mySearchScope;
  private final Location myLocation;
  private final int myMaxNumOfFetchedRows;

  public FullTextSearchOptions(@NotNull String text, boolean matchCase, @NotNull SearchScope searchScope, @NotNull Location location,
                               int maxNumOfFetchedRows) {
    myText = text;
    myMatchCase = matchCase;
    mySearchScope = searchScope;
    myLocation = location;
    myMaxNumOfFetchedRows = maxNumOfFetchedRows;
  }

  public @NotNull String getText() {
    return myText;
  }

  public boolean isMatchCase() {
    return myMatchCase;
  }

  public @NotNull SearchScope getSearchScope() {
    return mySearchScope;
  }

  public @NotNull Location getLocation() {
    return myLocation;
  }

  public int getMaxNumOfFetchedRows() {
    return myMaxNumOfFetchedRows;
  }
}
