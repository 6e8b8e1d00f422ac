/*
 * Loads a hand-built stored state into the registered ProfilerRunConfigurationsManager and checks
 * what it keeps, migrates and writes back. The state holds a configuration of a type no installed
 * profiler provides, an obsolete memory configuration, the list of known type ids and a migration
 * status. getState must still carry the unknown item with its options and the stored migration
 * index.
 */
package com.intellij.profiler.api.configurations;

import com.intellij.openapi.util.JDOMUtil;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProfilerRunConfigurationsManagerTest {

  @Test
  void configurationsOfProfilersNotInstalledAreKeptAndWrittenBack() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    // The service from the registry must be the same object that getInstance returns.
    ProfilerRunConfigurationsManager manager = Registry.service(ProfilerRunConfigurationsManager.class);
    assertSame(manager, ProfilerRunConfigurationsManager.getInstance());

    // Stored state: an item of SomeRemovedProfiler with an interval of 5ms, an
    // AsyncProfilerMemoryConfiguration item with a display name and agent options,
    // SomeRemovedProfiler as the only known id, and Java's migration index 2.
    Element stored = new Element("state")
      .addContent(new Element("profilerRunConfigurations")
                    .addContent(new Element("item").setAttribute("configurationTypeId", "SomeRemovedProfiler")
                                  .addContent(new Element("options").setAttribute("interval", "5ms")))
                    .addContent(new Element("item").setAttribute("configurationTypeId", "AsyncProfilerMemoryConfiguration").addContent(
                      new Element("state")
                        .addContent(new Element("option").setAttribute("name", "displayName").setAttribute("value", "Allocations"))
                        .addContent(new Element("option").setAttribute("name", "agentOptionsString").setAttribute("value", "event=alloc,alloc=1m")))))
      .addContent(new Element("knownConfigurationTypes").addContent(new Element("id").addContent("SomeRemovedProfiler")))
      .addContent(new Element("migrationStatus")
                    .addContent(new Element("status").setAttribute("languageGroup", "Java").setAttribute("lastMigrationIndex", "2")));
    manager.loadState(stored);

    // the installed profilers' types, new to the stored state, each add their template configuration; the registered
    // migrators then turn the obsolete memory type's configuration into an async-profiler one with its options, and
    // drop the async-profiler and JFR configurations that hold only default settings (the templates)
    assertEquals(List.of("AsyncProfilerConfiguration", "IntellijProfilerConfiguration"),
                 manager.getConfigurations().stream().map(ProfilerConfigurationState::getConfigurationTypeId).toList());
    // The first remaining configuration must be the async-profiler one migrated from the memory
    // type, carrying its display name and agent options.
    com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase migrated =
      (com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase)manager.getConfigurations().get(0);
    assertEquals("Allocations", migrated.getDisplayName());
    assertEquals("event=alloc,alloc=1m", migrated.getAgentOptionsString());
    // Only the SomeRemovedProfiler item is kept as unknown.
    assertEquals(1, manager.getUnknownConfigurations().size());
    // Known ids are the stored one plus each installed type, the obsolete memory type included.
    assertEquals(java.util.Set.of("SomeRemovedProfiler", "AsyncProfilerConfiguration", "AsyncProfilerMemoryConfiguration",
                                  "AsyncProfilerCPUConfiguration", "IntellijProfilerConfiguration"), manager.getKnownConfigurationTypeIds());

    Element written = manager.getState();
    Element item = null;
    // JDOM returns the children as raw Objects here, hence the casts; the unknown item is found by
    // its type id attribute.
    for (Object child : written.getChild("profilerRunConfigurations").getChildren("item")) {
      if ("SomeRemovedProfiler".equals(((Element)child).getAttributeValue("configurationTypeId"))) item = (Element)child;
    }
    assertNotNull(item, JDOMUtil.write(written));
    // The unknown item's options come back unchanged.
    assertEquals("5ms", item.getChild("options").getAttributeValue("interval"));
    Element status = written.getChild("migrationStatus").getChild("status");
    // The stored index 2 is written back as 2.
    assertEquals("2", status.getAttributeValue("lastMigrationIndex"), JDOMUtil.write(written));
  }
}
