package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.ResolveResult;
import java.util.EnumSet;
import org.jetbrains.annotations.NotNull;

/**
 * A resolve result with the marks that rank it among the others: results are ordered by how much of the name they
 * match, then by their marks in the order declared, a mark for the better counting when it is there and a mark for
 * the worse when it is not. The best result comes first.
 */
public final class JSTaggedResolveResult implements Comparable<JSTaggedResolveResult> {
  public enum ResolveResultTag {
    PARTIAL(false),
    NOT_IMPORTED(false),
    NOT_EXPORTED(false),
    MINOR_IMPORTANCE(false),
    RECORD_TYPE_PROPERTY(false),
    NON_CONSTRUCTOR_DEFINITION(false),
    CURRENT_FILE(true),
    CONTEXT_MATCHES(true),
    SELF_DEFINITION(true),
    IS_ASSIGNMENT(false),
    HAS_JSDOC(true);

    private final boolean myBetter;

    ResolveResultTag(boolean better) {
      myBetter = better;
    }

    public boolean isBetter() {
      return myBetter;
    }
  }

  public final @NotNull ResolveResult result;
  public final @NotNull EnumSet<ResolveResultTag> tags;
  private final int myCompleteMatchLevel;

  public boolean hasTag(@NotNull ResolveResultTag tag) {
    return tags.contains(tag);
  }

  public JSTaggedResolveResult(@NotNull ResolveResult result, @NotNull EnumSet<ResolveResultTag> tags, int completeMatchLevel) {
    this.result = result;
    this.tags = tags;
    myCompleteMatchLevel = completeMatchLevel;
  }

  /** Negative where this result ranks before the other, positive where after, 0 for equal rank. */
  public int comparePriorityTo(@NotNull JSTaggedResolveResult other) {
    if (myCompleteMatchLevel != other.myCompleteMatchLevel) {
      return myCompleteMatchLevel > other.myCompleteMatchLevel ? -1 : 1;
    }
    for (ResolveResultTag tag : ResolveResultTag.values()) {
      boolean mine = tags.contains(tag);
      if (mine != other.tags.contains(tag)) {
        return mine == tag.isBetter() ? -1 : 1;
      }
    }
    return 0;
  }

  @Override
  public int compareTo(@NotNull JSTaggedResolveResult other) {
    return comparePriorityTo(other);
  }
}
