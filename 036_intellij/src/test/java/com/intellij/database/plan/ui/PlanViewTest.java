package com.intellij.database.plan.ui;

import com.intellij.database.plan.PlanModel;
import com.intellij.util.ui.ColumnInfo;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlanViewTest {
  private static List<String> columns(boolean actual, Set<PlanModel.Feature> unsupported) {
    PlanModel.GenericNode root = () -> "Seq Scan on t";
    ColumnInfo<?, ?>[] columns = PlanView.columnsFor(new PlanModel(root, actual, unsupported));
    return Arrays.stream(columns).map(ColumnInfo::getName).toList();
  }

  /** Each metric the plan has gets its column, its measured value right after it in an executed plan; the raw text is last. */
  @Test
  void columnsFollowThePlansMetrics() {
    assertEquals(List.of("Operation", "Params", "Rows", "Total cost", "Startup cost", "Description"),
                 columns(false, EnumSet.noneOf(PlanModel.Feature.class)));
    assertEquals(List.of("Operation", "Params", "Rows", "Actual rows", "Total cost", "Actual total time", "Description"),
                 columns(true, EnumSet.of(PlanModel.Feature.STARTUP_COST)));
  }
}
