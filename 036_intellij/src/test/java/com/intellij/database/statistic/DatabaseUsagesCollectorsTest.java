/*
 * Finds two project usage collectors among the registered ones by the suffix of their class names.
 * It adds one read-only data source to the shared project and checks the collectors' events. Each
 * data source yields a "datasource" event with its settings, and the manager that keeps it appears
 * as a "manager" event. The data source is removed in a finally block.
 */
package com.intellij.database.statistic;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class DatabaseUsagesCollectorsTest {
  /** The job: the registered project collectors report each data source's settings and the manager that keeps it. */
  @Test
  void reportsDataSourcesAndTheirManagers() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    ProjectUsagesCollector config = collector("ConfigPrj");
    // Counting first lets the check at 402 hold no matter how many data sources the shared project
    // already has.
    int before = config.getMetrics(project).size();
    LocalDataSource local = new LocalDataSource();
    local.setName("orders");
    local.setUrl("jdbc:postgresql://127.0.0.1:5432/orders");
    local.setReadOnly(true);
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    try {
      List<Map<String, Object>> events = data(config.getMetrics(project), "datasource");
      assertEquals(before + 1, events.size());
      // The event is found by its fields rather than its position, since the metrics come as a
      // Set. The event list is the failure message.
      assertTrue(events.stream().anyMatch(e -> e.get("read-only").equals(true) && e.get("ssh").equals(false) &&
                                               e.get("dbms").equals(local.getDbms().getName())), events.toString());
      // Map.of equality means the manager event's data must be exactly one entry, name = local.
      assertTrue(data(collector("ManagersPrj").getMetrics(project), "manager").contains(Map.of("name", "local")));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }

  private static ProjectUsagesCollector collector(String name) {
    // Matches the nested class, for example a name ending in DatabaseUsagesCollectors$ConfigPrj.
    // orElseThrow fails when it is not registered.
    return Registry.<ProjectUsagesCollector>extensions("com.intellij.statistics.projectUsagesCollector").stream()
      .filter(c -> c.getClass().getName().endsWith("DatabaseUsagesCollectors$" + name)).findFirst().orElseThrow();
  }

  private static List<Map<String, Object>> data(Set<MetricEvent> metrics, String id) {
    // Every event must carry the expected id before its data is read.
    assertTrue(metrics.stream().allMatch(e -> e.getEventId().equals(id)));
    return metrics.stream().map(e -> e.getData().build()).toList();
  }
}
