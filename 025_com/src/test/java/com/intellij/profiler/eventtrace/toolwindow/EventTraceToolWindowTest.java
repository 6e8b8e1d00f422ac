/*
 * Checks the event-trace viewer end to end, then its timeline parser on its own. The first test
 * writes a JSON array trace with one broken line and opens it through an anonymous tool-window UI
 * that supplies a fresh timeline parser and a single kept panel. It then reads the new profiler
 * tab's tree and the latest notification. The second test feeds a JSON object straight to a parser
 * and checks its time unit, tree and collected errors. Each text helper flattens a tree into
 * name(child,child) form, so a whole tree is compared in one assertion.
 */
package com.intellij.profiler.eventtrace.toolwindow;

import com.intellij.execution.filters.Filter;
import com.intellij.notification.Notification;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.eventtrace.parser.events.TraceEventNode;
import com.intellij.profiler.eventtrace.parser.events.TraceEventParser;
import com.intellij.profiler.eventtrace.parser.events.TraceEventParserTimeLine;
import com.intellij.profiler.eventtrace.parser.panels.EventTraceTimelineModel;
import com.intellij.profiler.eventtrace.parser.panels.TraceEventPanel;
import com.intellij.profiler.eventtrace.parser.panels.TraceEventTimeLinePanel;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import kotlin.jvm.functions.Function1;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class EventTraceToolWindowTest {
  /**
   * Renders a Swing tree node as its user object followed by its children's renderings,
   * comma-joined in parentheses; a leaf gets no parentheses, so a root a with leaves b and c gives
   * a(b,c).
   */
  private static String text(DefaultMutableTreeNode node) {
    List<DefaultMutableTreeNode> children = Collections.list(node.children()).stream().map(c -> (DefaultMutableTreeNode)c).toList();
    return node.getUserObject() + (children.isEmpty() ? "" : children.stream().map(EventTraceToolWindowTest::text).collect(Collectors.joining(",", "(", ")")));
  }

  @Test
  void aTraceFileOpensInAProfilerTabAsItsTimelineWithItsMalformedLineReported(@TempDir Path dir) throws Exception {
    // Fails unless the host's load report for this part exists and lists no failures; the report
    // is printed with the failure.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Path file = dir.resolve("trace.json");
    // A metadata event names thread 7 main; compile spans 0 to 2000 and parse 500 to 1250 inside
    // it; the sixth line of the file stops mid-object; gc runs on thread 8, which gets no name.
    Files.write(file, List.of("[",
      "{\"name\":\"thread_name\",\"ph\":\"M\",\"pid\":1,\"tid\":7,\"args\":{\"name\":\"main\"}},",
      "{\"name\":\"compile\",\"ph\":\"X\",\"ts\":0,\"dur\":2000,\"pid\":1,\"tid\":7},",
      "{\"name\":\"parse\",\"ph\":\"B\",\"ts\":500,\"pid\":1,\"tid\":7},",
      "{\"name\":\"parse\",\"ph\":\"E\",\"ts\":1250,\"pid\":1,\"tid\":7},",
      "{\"name\":\"emit\",\"ph\":",
      "{\"name\":\"gc\",\"ph\":\"X\",\"ts\":3000,\"dur\":100,\"pid\":1,\"tid\":8}"));
    // getParser ignores compactFactor and makes a new parser on each call, while getPanel returns
    // the one panel built with this object; the filter is null.
    EventTraceToolWindowUi<EventTraceTimelineModel> ui = new EventTraceToolWindowUi<>(Registry.project()) {
      private final TraceEventTimeLinePanel panel = new TraceEventTimeLinePanel();

      @Override
      public Filter getFilter() {
        return null;
      }

      @Override
      public Function1<Integer, TraceEventParser<EventTraceTimelineModel>> getParser() {
        return compactFactor -> new TraceEventParserTimeLine() {};
      }

      @Override
      public TraceEventPanel<EventTraceTimelineModel> getPanel() {
        return panel;
      }
    };
    ProfilerToolWindowManager manager = ProfilerToolWindowManager.Companion.getInstance(Registry.project());
    // Tab and notification counts are taken first, so the checks below hold whatever earlier tests
    // left open.
    int tabs = manager.getAllTabs().length;
    int balloons = Registry.extensions("notifications").size();
    ui.addTab("trace", file, ui.getParser().invoke(1), null);
    // the panel is made on the event thread, and then its tab added there
    for (int i = 0; i < 2; i++) javax.swing.SwingUtilities.invokeAndWait(() -> { });

    Content[] all = manager.getAllTabs();
    assertEquals(tabs + 1, all.length);
    // The newest tab is the last one, and its top component is a scroll pane whose view is the
    // trace tree.
    ProfilerDumpPanel tab = (ProfilerDumpPanel)all[all.length - 1].getComponent();
    JTree tree = (JTree)((JScrollPane)tab.getTopLevelComponent()).getViewport().getView();
    // The total 3.100 ms runs from 0 to the end of gc at 3000 + 100. Parse takes 1250 - 500 = 750,
    // shown as 0.750 ms under compile because it lies inside it. Thread 8 has no name, so it shows
    // as pid:tid 1:8, and the broken line adds nothing.
    assertEquals("trace.json 3.100 ms(main 2.000 ms(compile 2.000 ms(parse 0.750 ms)),1:8 0.100 ms(gc 0.100 ms))",
                 text((DefaultMutableTreeNode)tree.getModel().getRoot()));
    List<Notification> shown = Registry.extensions("notifications");
    // Exactly one notification is added, and it names the file and the number of its broken line.
    assertEquals(balloons + 1, shown.size());
    assertEquals("trace.json: line 6 is not a trace event", shown.get(shown.size() - 1).getContent());
  }

  private static String text(TraceEventNode node) {
    return node.getName() + (node.getChildren().isEmpty() ? "" : node.getChildren().stream().map(EventTraceToolWindowTest::text).collect(Collectors.joining(",", "(", ")")));
  }

  @Test
  void aTraceObjectGivesItsDisplayUnitAndAnEndWithoutBeginOrABeginWithoutEndIsReported() {
    TraceEventParserTimeLine parser = new TraceEventParserTimeLine() {};
    EventTraceTimelineModel model = parser.buildTree("t.json", "{\"displayTimeUnit\":\"ns\",\"traceEvents\":[" +
      "{\"name\":\"a\",\"ph\":\"B\",\"ts\":1,\"pid\":1,\"tid\":1},{\"name\":\"b\",\"ph\":\"E\",\"ts\":2,\"pid\":1,\"tid\":2}," +
      "{\"name\":\"c\",\"ph\":\"X\",\"ts\":5,\"dur\":3,\"pid\":1,\"tid\":1},{\"name\":\"d\",\"ph\":\"i\",\"ts\":6,\"pid\":1,\"tid\":1}]}");
    assertEquals(TimeUnit.NANOSECONDS, model.getTimeUnit());
    // a begins without ending and b ends on thread 2 without beginning, so neither is in the tree
    // and thread 2 gets no node; d at 6 falls inside c's span of 5 to 8 and nests under it.
    assertEquals("t.json(1:1(c(d)))", text(model.getRoot()));
    assertFalse(parser.getResultLogger().isSuccessful());
    // The stray end is named by its place among the events, second, and the unended begin by its
    // name; the messages are joined with <br>.
    assertEquals("t.json: event 2 ends an event that did not begin<br>t.json: event a does not end", parser.getResultLogger().toString());
  }
}
