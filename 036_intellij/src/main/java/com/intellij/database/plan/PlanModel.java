package com.intellij.database.plan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A query's execution plan as a tree of operations, each with the database's estimates and, for an executed
 * (actual) plan, the measured values. A DBMS's plan builder makes it; the plan view shows it.
 */
public class PlanModel {
  /** The metrics that a DBMS's plans may lack. */
  public enum Feature {NUM_ROWS, TOTAL_COST, STARTUP_COST}

  /** One operation of the plan. */
  public interface GenericNode {
    @NotNull String getOperation();

    default @NotNull List<? extends GenericNode> getChildren() {
      return Collections.emptyList();
    }

    default @Nullable String getExtraInfo() {
      return null;
    }

    default @Nullable Number getPlanNumRows() {
      return null;
    }

    default @Nullable Number getActualNumRows() {
      return null;
    }

    default @Nullable Number getTotalCost() {
      return null;
    }

    default @Nullable Number getActualTotalTime() {
      return null;
    }

    default @Nullable Number getStartupCost() {
      return null;
    }

    default @Nullable Number getActualStartupTime() {
      return null;
    }

    default @NotNull String getRawDescription() {
      return getOperation();
    }
  }

  private final GenericNode myRoot;
  private final boolean myActual;
  private final Set<Feature> myUnsupported;

  public PlanModel(@NotNull GenericNode root, boolean actual, @NotNull Set<Feature> unsupported) {
    myRoot = root;
    myActual = actual;
    myUnsupported = unsupported.isEmpty() ? EnumSet.noneOf(Feature.class) : EnumSet.copyOf(unsupported);
  }

  public @NotNull GenericNode getRoot() {
    return myRoot;
  }

  /** Whether the plan was measured by running the query (its actual rows and times are known). */
  public boolean isActual() {
    return myActual;
  }

  public @NotNull Set<Feature> getUnsupported() {
    return myUnsupported;
  }
}
