/*
 * Feeds profiler dumps through parsers into DummyCallTreeBuilder and checks the call trees it
 * builds. The inputs are collapsed-stack text read plain, from gzip and from zip, dtrace
 * aggregated output fed line by line, and a dump written by CollapsedProfilerDumpWriter and read
 * back. buildCallTree returns a map from ThreadInfo to a root node whose children carry summed
 * sample counts. The helpers tree and child look nodes up by thread name and by call full name and
 * fail when nothing matches.
 */
package com.intellij.profiler;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CollapsedProfilerDumpWriter;
import com.intellij.profiler.dtrace.DTraceAggregatedDumpParser;
import com.intellij.profiler.model.AllThreadsMerged;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.CantBeParsedCall;
import com.intellij.profiler.model.JVMThread;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.profiler.ultimate.async.GZIPExtractor;
import com.intellij.profiler.ultimate.async.PlaneTextFileReader;
import com.intellij.profiler.ultimate.async.ZIPExtractor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class ProfilerDumpParsersTest {

  @Test
  void collapsedStacksFileIsReadIntoPerThreadAndMergedCallTrees(@TempDir Path dir) throws Exception {
    File file = dir.resolve("profile.collapsed").toFile();
    Files.write(file.toPath(), List.of(
      "[main tid=11];run;parse;read 5",
      "[main tid=11];run;parse 2",
      "[worker tid=12];run;write 3",
      "this line has no count",
      "[worker tid=12];run;write 1"));

    // Each frame becomes a CantBeParsedCall, and frames starting with "[" are the ones expected to
    // name a thread, as in "[main tid=11]".
    DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();
    CollapsedDumpParser<BaseCallStackElement> parser = new CollapsedDumpParser<>(
      builder, name -> new JVMThread(name), frame -> new CantBeParsedCall(frame, ""), frame -> frame.startsWith("["));
    new PlaneTextFileReader(file).readFully(parser, new EmptyProgressIndicator());

    // Only the line with no trailing count is counted as bad.
    assertEquals(1, parser.getBadLines());
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = builder.buildCallTree();
    // Two thread trees plus the AllThreadsMerged tree.
    assertEquals(3, trees.size());

    CallTreeNode<BaseCallStackElement> main = tree(trees, "[main tid=11]");
    CallTreeNode<BaseCallStackElement> run = child(main, "run");
    // run gets 5 + 2 = 7 from the two main lines; parse also gets 7 because both lines pass
    // through it, while read gets only the 5.
    assertEquals(7, run.getData().getValue());
    CallTreeNode<BaseCallStackElement> parse = child(run, "parse");
    assertEquals(7, parse.getData().getValue());
    assertEquals(5, child(parse, "read").getData().getValue());

    CallTreeNode<BaseCallStackElement> write = child(child(tree(trees, "[worker tid=12]"), "run"), "write");
    // The two worker lines share a stack and add up to 3 + 1 = 4; the bad line between them does
    // not break the sum.
    assertEquals(4, write.getData().getValue());

    // the merged tree sums the threads' samples under one root call
    CallTreeNode<BaseCallStackElement> merged = trees.get(AllThreadsMerged.INSTANCE);
    // 7 from main plus 4 from worker gives 11, with parse and write as run's two children.
    assertEquals(11, child(merged, "run").getData().getValue());
    assertEquals(2, child(merged, "run").getChildren().size());
  }

  @Test
  void zippedAndGzippedDumpsAreReadLikePlainOnesAndAZipOfTwoFilesIsRefused(@TempDir Path dir) throws Exception {
    // run;work with 4 and run alone with 1, so run should total 5 and work 4.
    byte[] dump = "[main];run;work 4\n[main];run 1\n".getBytes(StandardCharsets.UTF_8);
    File gz = dir.resolve("profile.txt.gz").toFile();
    try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
      out.write(dump);
    }
    File zip = dir.resolve("profile.zip").toFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      // An entry under __MACOSX/ ahead of the real file; this archive must still read like the
      // gzip one, while the two-file archive below is refused.
      out.putNextEntry(new ZipEntry("__MACOSX/._profile.txt"));
      out.write(1);
      out.putNextEntry(new ZipEntry("profile.txt"));
      out.write(dump);
    }
    // Both readers must give the same counts for the same dump text.
    for (var reader : List.of(new GZIPExtractor(gz), new ZIPExtractor(new ZipFile(zip)))) {
      DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();
      CollapsedDumpParser<BaseCallStackElement> parser = new CollapsedDumpParser<>(
        builder, name -> new JVMThread(name), frame -> new CantBeParsedCall(frame, ""), frame -> frame.startsWith("["));
      reader.readFully(parser, new EmptyProgressIndicator());
      CallTreeNode<BaseCallStackElement> run = child(tree(builder.buildCallTree(), "[main]"), "run");
      assertEquals(5, run.getData().getValue());
      assertEquals(4, child(run, "work").getData().getValue());
    }

    File twoFiles = dir.resolve("two.zip").toFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(twoFiles))) {
      out.putNextEntry(new ZipEntry("a.txt"));
      out.write(dump);
      out.putNextEntry(new ZipEntry("b.txt"));
      out.write(dump);
    }
    // The two-file archive is refused already in the constructor, before anything is read.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ZIPExtractor(new ZipFile(twoFiles)));
    assertEquals("The zip archive holds more than one file", e.getMessage());
  }

  @Test
  void dtraceDumpSkipsMalformedLinesAndKeepsAStackWithoutCountOut() {
    DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();
    DTraceAggregatedDumpParser<BaseCallStackElement> parser = new DTraceAggregatedDumpParser<>(
      builder, name -> new JVMThread(name), frame -> new CantBeParsedCall(frame, ""));
    // Thread lines are written with 9 spaces of indent and frame lines with 14.
    String thread = "         ";
    String frame = "              ";
    // worker-1 gets a read stack with count 7, then a junk line, then a write stack with count 2;
    // worker-2's stack ends without a count.
    for (String line : List.of(
      thread + "worker-1",
      frame + "libc.so`read+0x14",
      frame + "app`main+0x5",
      frame + "7",
      "not a dtrace line",
      thread + "worker-1",
      frame + "libc.so`write+0x2c",
      frame + "app`main+0x9",
      frame + "2",
      thread + "worker-2",
      frame + "app`main+0x1")) {
      parser.consumeLine(line);
    }

    // worker-2's stack never got its count, so the parser flags it as incomplete and the test
    // expects no tree for that thread.
    assertTrue(parser.getHasIncompleteStack());
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = builder.buildCallTree();
    CallTreeNode<BaseCallStackElement> main = child(tree(trees, "worker-1"), "app`main");
    // main sums 7 + 2 = 9: the "+0x5" and "+0x9" offsets are dropped, and the first frame listed
    // ends up as the child of the one below it.
    assertEquals(9, main.getData().getValue());
    assertEquals(7, child(main, "libc.so`read").getData().getValue());
    assertEquals(2, child(main, "libc.so`write").getData().getValue());
    assertFalse(trees.keySet().stream().anyMatch(t -> t.getName().equals("worker-2")));
  }

  @Test
  void stacksWrittenAsACollapsedDumpAreReadBackIntoTheSameTree(@TempDir Path dir) throws Exception {
    DummyCallTreeBuilder<BaseCallStackElement> recorded = new DummyCallTreeBuilder<>();
    // The writer names threads through getName, so this thread is read back as "[main]".
    ThreadInfo main = new JVMThread("11", "main");
    recorded.addStack(main, List.of(new CantBeParsedCall("run", ""), new CantBeParsedCall("parse", "")), 5);
    recorded.addStack(main, List.of(new CantBeParsedCall("run", "")), 2);
    recorded.addStack(new JVMThread("12", "worker"), List.of(new CantBeParsedCall("write", "")), 3);

    CollapsedProfilerDumpWriter writer =
      new CollapsedProfilerDumpWriter(recorded, "app", 42L, BaseCallStackElement::fullName, ThreadInfo::getName);
    assertEquals("app-42.collapsed", writer.getDumpFileName());
    File file = dir.resolve(writer.getDumpFileName()).toFile();
    writer.writeDump(file, new EmptyProgressIndicator());

    DummyCallTreeBuilder<BaseCallStackElement> read = new DummyCallTreeBuilder<>();
    CollapsedDumpParser<BaseCallStackElement> parser = new CollapsedDumpParser<>(
      read, name -> new JVMThread(name), frame -> new CantBeParsedCall(frame, ""), frame -> frame.startsWith("["));
    new PlaneTextFileReader(file).readFully(parser, new EmptyProgressIndicator());

    // Every line the writer produced must parse.
    assertEquals(0, parser.getBadLines());
    Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees = read.buildCallTree();
    CallTreeNode<BaseCallStackElement> run = child(tree(trees, "[main]"), "run");
    // run gets 5 + 2 = 7, with parse at 5; worker's write sits directly under its thread at 3.
    assertEquals(7, run.getData().getValue());
    assertEquals(5, child(run, "parse").getData().getValue());
    assertEquals(3, child(tree(trees, "[worker]"), "write").getData().getValue());
  }

  private static CallTreeNode<BaseCallStackElement> tree(Map<ThreadInfo, CallTreeNode<BaseCallStackElement>> trees, String thread) {
    // Takes the first thread whose name matches and throws NoSuchElementException when none does.
    return trees.entrySet().stream().filter(e -> e.getKey().getName().equals(thread)).findFirst().orElseThrow().getValue();
  }

  private static CallTreeNode<BaseCallStackElement> child(CallTreeNode<BaseCallStackElement> node, String call) {
    // Children with null data are skipped rather than dereferenced.
    return node.getChildren().stream()
      .filter(c -> c.getData() != null && c.getData().getCall().fullName().equals(call))
      .findFirst().orElseThrow(() -> new AssertionError("no child " + call + " under " + node));
  }
}
