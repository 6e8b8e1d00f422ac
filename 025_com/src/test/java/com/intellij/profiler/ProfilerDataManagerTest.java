/*
 * Checks the project's ProfilerDataManager against two listeners registered as extensions. One
 * listener is available and logs every callback; the other is unavailable and logs to a list that
 * is never read. The test sends open, selection, event and close calls for key "d" and compares
 * the logged order.
 */
package com.intellij.profiler;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.api.ProfilerData;
import com.intellij.ui.content.ContentManagerEvent.ContentOperation;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProfilerDataManagerTest {
  /**
   * Returns a listener that adds one line per callback to log; the available flag is returned from
   * isAvailable.
   */
  private static ProfilerDataListener listener(List<String> log, boolean available) {
    return new ProfilerDataListener() {
      public void onProfilerDumpOpen(ProfilerData data, Project project, Object key) { log.add("open " + key); }
      public void onProfilerDumpClosed(Project project, Object key) { log.add("closed " + key); }
      public void onProfilerDumpSelectionChange(Project project, Object key, boolean show) { log.add("show " + key + " " + show); }
      public void onEventSelectionChange(Project project, Object key, String event) { log.add("event " + key + " " + event); }
      public boolean isAvailable() { return available; }
    };
  }

  @Test
  void theRegisteredManagerNotifiesAvailableListenersAndClearsLineDataAfterThem() throws Exception {
    Launcher.load();
    ProfilerDataManager manager = ProfilerDataManager.Companion.getInstance(Registry.project());
    List<String> log = new ArrayList<>();
    Registry.addExtension("com.intellij.profiler.dataListener", listener(log, true));
    // Only the first listener should reach the checked log, since this one reports itself
    // unavailable.
    Registry.addExtension("com.intellij.profiler.dataListener", listener(new ArrayList<>(), false));
    ProfilerData data = new ProfilerData() {
      public boolean isEmpty() { return false; }
      public JComponent doCreateTopLevelComponent(Project project, Disposable parent) { return new JPanel(); }
      public JComponent doCreateEmptyDataComponent(Project project, Disposable parent) { return new JPanel(); }
      // Logs into the same list as the listener, so the check can see when line data is cleared
      // relative to the callbacks.
      public void clearLineData() { log.add("cleared"); }
    };
    manager.onProfilerDumpOpen(data, "d");
    // A remove operation is expected to clear line data and then report show false; the undefined
    // operation below is expected to log nothing.
    manager.onProfilerDumpSelectionChange("d", ContentOperation.remove);
    manager.onProfilerDumpSelectionChange("d", ContentOperation.undefined);
    manager.onEventSelectionChange("d", "jdk.ExecutionSample");
    manager.onProfilerDumpClosed("d");
    assertEquals(List.of("open d", "cleared", "show d false", "event d jdk.ExecutionSample", "closed d"), log);
    // Still true after the dump is closed, because the two listeners remain registered.
    assertTrue(manager.hasListeners());
  }
}
