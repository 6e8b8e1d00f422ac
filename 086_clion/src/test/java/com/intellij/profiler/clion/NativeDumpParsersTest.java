/*
 * Tests native profiler dumps end to end. It covers a collapsed-stack file read through the
 * registered parser provider, the same kind of file opened as a snapshot into a profiler tab, the
 * registered C++ call filter applied to its frames, and the perf script text parser fed text
 * directly. In collapsed lines the first field names the thread, the backtick-qualified frames
 * after it nest from root to leaf, and a trailing count ends the line. A node's value sums the
 * counts of every line passing through it. The perf script tests collect each emitted sample
 * through the parser's callback and compare thread name, id and frame functions as strings.
 */
package com.intellij.profiler.clion;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.profiler.ProfilerDumpPanel;
import com.intellij.profiler.ProfilerToolWindowManager;
import com.intellij.profiler.actions.ImportProfilerResultAction;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CallTreeFilterProvider;
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.ProfilerDumpParserProviderKt;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.clion.perf.PerfFrame;
import com.intellij.profiler.clion.perf.PerfSample;
import com.intellij.profiler.clion.perf.PerfScriptParser;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class NativeDumpParsersTest {
  /**
   * Finds the child whose frame's full name matches exactly; on a miss the error lists the node's
   * children, so a wrong tree shape is readable in the test output.
   */
  private static CallTreeNode<BaseCallStackElement> child(CallTreeNode<BaseCallStackElement> node, String name) {
    return node.getChildren().stream().filter(c -> c.getData().getCall().fullName().equals(name)).findFirst()
      .orElseThrow(() -> new AssertionError(name + " not under " + node.getChildren()));
  }

  @Test
  void registeredProviderReadsACollapsedDumpAndCountsTheMalformedLine(@TempDir Path dir) throws Exception {
    // Tests that use registered extensions first check the load report for their part, so a load
    // failure shows up here with the report's text rather than as a missing provider further down.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("086_clion")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    ProfilerDumpParserProvider provider = ProfilerDumpParserProviderKt.getProfilerDumpParserProviders().stream()
      .filter(p -> p instanceof NativeProfilerDumpParserProvider).findFirst().orElseThrow();
    // The temporary file below is named with this extension.
    assertEquals("collapsed", provider.getRequiredFileExtension());

    File file = dir.resolve("app.collapsed").toFile();
    // Four lines: two with counts under main's callees (6 and 3), one ending in main itself (1),
    // and one whose last field is not a number.
    Files.write(file.toPath(), List.of(
      "app;libc.so`start;app`main;app`Parser::parse 6",
      "app;libc.so`start;app`main 1",
      "app;libc.so`start;app`main;app`Parser::parse no count here",
      "app;libc.so`start;app`main;app`Writer::write 3"));
    ProfilerDumpFileParsingResult result = provider.createParser(Registry.project()).parse(file, new EmptyProgressIndicator());

    // Only a successful read yields call-tree-only data; the casts fail the test if the parser
    // returned anything else.
    NewCallTreeOnlyProfilerData data = (NewCallTreeOnlyProfilerData)((Success)result).getData();
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = data.getBuilder().buildCallTree();
    CallTreeNode<BaseCallStackElement> app = trees.entrySet().stream().filter(e -> e.getKey().getName().equals("app"))
      .findFirst().orElseThrow().getValue();
    // The thread named app holds the tree; its root frame is libc.so`start, which calls app`main.
    CallTreeNode<BaseCallStackElement> main = child(child(app, "libc.so`start"), "app`main");
    // main totals 6 + 1 + 3 = 10 from the parse line, its own line and the write line; the line
    // without a count contributes none of its frames.
    assertEquals(10, main.getData().getValue(), "the malformed line adds nothing");
    // parse holds only the 6 of its well-formed line.
    assertEquals(6, child(main, "app`Parser::parse").getData().getValue());
    assertEquals(3, child(main, "app`Writer::write").getData().getValue());
  }

  @Test
  void openingACollapsedSnapshotShowsItsCallTreeInAProfilerTabOfItsOwn(@TempDir Path dir) throws Exception {
    // This test checks the load report of part 025_com rather than 086_clion.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    File file = dir.resolve("opened.collapsed").toFile();
    Files.write(file.toPath(), List.of("app;app`main;app`Parser::parse 6", "app;app`main 1"));

    // as a snapshot file opened from outside: its parser is found by the extension, it is read in the background task
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(Registry.project(), file);
    // An empty task awaited on the event thread returns only after the events queued before it
    // have run, so the tab is in place before the manager is asked for its current tab.
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the tab is added on the event thread
    ProfilerToolWindowManager manager = ProfilerToolWindowManager.getInstance(Registry.project());
    Content tab = manager.getCurrentTab();
    // The tab takes the file's name.
    assertEquals("opened.collapsed", tab.getDisplayName());
    NewCallTreeOnlyProfilerData data = (NewCallTreeOnlyProfilerData)((ProfilerDumpPanel)tab.getComponent()).getProfilerData();
    // The first tree's model yields a call tree per thread; here only the app thread exists, its
    // root frame is app`main, and main totals 6 + 1 = 7.
    CallTreeNode<BaseCallStackElement> main = child(data.getTrees().get(0).getCallTreeModelProvider().buildCallTreeModel(new EmptyProgressIndicator()).values().iterator().next().getCallTree(), "app`main");
    assertEquals(7, main.getData().getValue());
    assertEquals(6, child(main, "app`Parser::parse").getData().getValue());

    // opened again, it gets a tab of its own, named apart
    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(Registry.project(), file);
    javax.swing.SwingUtilities.invokeAndWait(() -> { });
    // A second import of the same file gets a numbered name instead of reusing the first tab.
    assertEquals("opened.collapsed (2)", manager.getCurrentTab().getDisplayName());
    // The first tab is still open, so the second did not replace it.
    assertTrue(List.of(manager.getAllTabs()).contains(tab));
  }

  @Test
  void registeredCppFilterHidesStdFramesOfACollapsedDump(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("086_clion")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    ProfilerDumpParserProvider provider = ProfilerDumpParserProviderKt.getProfilerDumpParserProviders().stream()
      .filter(p -> p instanceof NativeProfilerDumpParserProvider).findFirst().orElseThrow();
    File file = dir.resolve("app.collapsed").toFile();
    // One stack with a libstdc++ frame between two app frames, so the filter must judge each frame
    // on its own.
    Files.write(file.toPath(), List.of("app;app`main;libstdc++.so`std::vector<int>::push_back;app`Grow::grow 4"));
    ProfilerDumpFileParsingResult result = provider.createParser(Registry.project()).parse(file, new EmptyProgressIndicator());
    CallTreeNode<BaseCallStackElement> app = ((NewCallTreeOnlyProfilerData)((Success)result).getData()).getBuilder()
      .buildCallTree().values().iterator().next();

    CallTreeNode<BaseCallStackElement> main = child(app, "app`main");
    CallTreeNode<BaseCallStackElement> push = child(main, "libstdc++.so`std::vector<int>::push_back");
    // The C++ filter is taken from the registered call tree filters, so the test also covers its
    // registration.
    CallTreeFilterProvider cpp = CallTreeFilterProvider.Companion.getEXTENSION_POINT_NAME().getExtensionList().stream()
      .filter(p -> p instanceof CppFilterProvider).findFirst().orElseThrow();
    assertFalse(cpp.isFiltered(main.getData().getCall()));
    // Only the std:: frame from libstdc++.so is filtered; the app frames above and below it are
    // kept.
    assertTrue(cpp.isFiltered(push.getData().getCall()));
    assertFalse(cpp.isFiltered(child(push, "app`Grow::grow").getData().getCall()));
  }

  @Test
  void perfScriptSamplesKeepTheirThreadAndAMalformedLineDropsItsSample() {
    List<PerfSample> samples = new ArrayList<>();
    // The callback returns kotlin.Unit because the parser takes a Kotlin function; each call hands
    // over one completed sample.
    PerfScriptParser parser = new PerfScriptParser(sample -> {
      samples.add(sample);
      return kotlin.Unit.INSTANCE;
    });
    // the recording's text in one chunk of perf script's output, as the process handler hands it on
    parser.consumeText(String.join("\n", List.of(
      "app 101",
      "    4005d6 main (/tmp/app)",
      "    7f01aa __libc_start_main (/lib/libc.so.6)",
      "",
      "worker 102",
      "    4006e0 work (/tmp/app)",
      "this line is not perf script output",
      "    4005d6 main (/tmp/app)",
      "app 101",
      "    0x4007f2 parse (/tmp/app)")) + "\n");
    // finish ends the input and emits the sample still open: app/101 with parse, which has no
    // blank line after it.
    parser.finish();

    // Traced: the blank line closes app/101 with two frames; worker/102 is dropped at the
    // malformed line, and the main frame after that line belongs to no header; the last header
    // opens app/101 again with parse.
    assertEquals(List.of("app/101: main,__libc_start_main", "app/101: parse"),
                 samples.stream().map(s -> s.getThreadName() + "/" + s.getThreadId() + ": " +
                                           s.getFrames().stream().map(PerfFrame::getFunction).collect(Collectors.joining(",")))
                   .collect(Collectors.toList()));
    // The instruction pointer is kept as written, 0x prefix included, while the unprefixed
    // addresses in other frames are accepted too.
    assertEquals("0x4007f2", samples.get(1).getFrames().get(0).getInstructionPointer());
  }

  @Test
  void perfScriptHeadersOfThreadsWithSpacesInTheirNamesKeepTheirSamples() {
    List<PerfSample> samples = new ArrayList<>();
    PerfScriptParser parser = new PerfScriptParser(sample -> {
      samples.add(sample);
      return kotlin.Unit.INSTANCE;
    });
    // In these headers the last field is the thread id and everything before it is the name,
    // spaces included.
    parser.consumeText(String.join("\n", List.of(
      "VM Thread 201",
      "    4005d6 loop (/tmp/app)",
      "C2 CompilerThre 202",
      "    4006e0 compile (/tmp/app)")) + "\n");
    parser.finish();

    assertEquals(List.of("VM Thread/201: loop", "C2 CompilerThre/202: compile"),
                 samples.stream().map(s -> s.getThreadName() + "/" + s.getThreadId() + ": " +
                                           s.getFrames().stream().map(PerfFrame::getFunction).collect(Collectors.joining(",")))
                   .collect(Collectors.toList()));
  }

  @Test
  void perfScriptEndingInFramesAfterAMalformedLineOrInABareHeaderEmitsNoSampleForThem() {
    List<PerfSample> samples = new ArrayList<>();
    PerfScriptParser parser = new PerfScriptParser(sample -> {
      samples.add(sample);
      return kotlin.Unit.INSTANCE;
    });
    // First chunk: the malformed line drops app/101's sample with main, and the work frame after
    // it has no header, so nothing is emitted.
    parser.consumeText(String.join("\n", List.of(
      "app 101",
      "    4005d6 main (/tmp/app)",
      "this line is not perf script output",
      "    4006e0 work (/tmp/app)")) + "\n");
    parser.finish();
    // The parser keeps taking text after finish: here the worker header closes the app/101 sample
    // with main, and that header is left with no frames when finish is called.
    parser.consumeText("app 101\n    4005d6 main (/tmp/app)\nworker 102\n");
    parser.finish();

    // Only the sample closed by the next header is emitted; the frames after the malformed line
    // and the bare worker header produce none.
    assertEquals(List.of("app/101: main"),
                 samples.stream().map(s -> s.getThreadName() + "/" + s.getThreadId() + ": " +
                                           s.getFrames().stream().map(PerfFrame::getFunction).collect(Collectors.joining(",")))
                   .collect(Collectors.toList()));
  }
}
