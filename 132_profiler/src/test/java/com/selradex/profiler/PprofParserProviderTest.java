/*
 * Hand-encodes small pprof profiles with protobuf's CodedOutputStream, gzips each one to a
 * temporary file and parses it with the parser of the provider registered under id "pprof". The
 * tests check the metric's name and unit, the call tree values summed from the samples, and which
 * value column is used when a profile has several sample types. A file that is not gzipped has to
 * come back as a Failure, not as an exception.
 */
package com.selradex.profiler;

import com.google.protobuf.CodedOutputStream;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData;
import com.intellij.profiler.api.ProfilerDumpFileParser;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.ProfilerDumpParserProviderKt;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.model.CallTreeNode;
import com.intellij.profiler.model.NoThreadInfoInProfilerData;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class PprofParserProviderTest {
  /** Writes one protobuf message: pairs of field number and value (Long, String, byte[] for a message or packed list). */
  private static byte[] message(Object... fields) throws IOException {
    // Each call produces the body of one message; nesting comes from passing the result of one
    // message call as a byte[] value to another.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    for (int i = 0; i < fields.length; i += 2) {
      // The arguments alternate field number and value, so an odd count runs past the end; any
      // value that is neither Long nor String is cast to byte[].
      int field = (Integer)fields[i];
      Object value = fields[i + 1];
      // Longs are written as varints, while strings and byte arrays are length-delimited; byte
      // arrays carry nested messages and packed lists.
      if (value instanceof Long) out.writeInt64(field, (Long)value);
      else if (value instanceof String) out.writeString(field, (String)value);
      else out.writeByteArray(field, (byte[])value);
    }
    // CodedOutputStream buffers its writes, so without flush the array would be short or empty.
    out.flush();
    return bytes.toByteArray();
  }

  /**
   * Writes varints with no tags, which makes up the body of a packed repeated field; message()
   * wraps the result as a length-delimited value.
   */
  private static byte[] packed(long... values) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    for (long value : values) out.writeInt64NoTag(value);
    out.flush();
    return bytes.toByteArray();
  }

  /**
   * Matches a child by its call's full name; the failure message lists the children actually
   * present.
   */
  private static CallTreeNode<BaseCallStackElement> child(CallTreeNode<BaseCallStackElement> node, String name) {
    return node.getChildren().stream().filter(c -> c.getData().getCall().fullName().equals(name)).findFirst()
      .orElseThrow(() -> new AssertionError(name + " not under " + node.getChildren()));
  }

  /**
   * Loads the parts, requires the profiler part to load with no failures, and creates the "pprof"
   * provider's parser for the shared project.
   */
  private static ProfilerDumpFileParser registeredParser() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("132_profiler")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    ProfilerDumpParserProvider provider = ProfilerDumpParserProviderKt.getProfilerDumpParserProviders().stream()
      .filter(p -> p.getId().equals("pprof")).findFirst().orElseThrow();
    return provider.createParser(Registry.project());
  }

  /**
   * Field numbers follow pprof's profile.proto: 1 sample_type (type and unit as string indices), 2
   * sample (location ids, values), 4 location (id; line, whose field 1 is the function id), 5
   * function (id; name index), 6 string table.
   */
  @Test
  void registeredProviderReadsAGzippedProfileIntoTheCallTree(@TempDir Path dir) throws Exception {
    // string table: 0 "", 1 cpu, 2 nanoseconds, 3 main.main, 4 main.work, 5 main.helper
    byte[] profile = concat(
      message(1, message(1, 1L, 2, 2L)),
      // main.work's location holds main.helper inlined into it (innermost first); location 12 names no known function
      message(4, message(1, 10L, 4, message(1, 1L))),
      message(4, message(1, 11L, 4, message(1, 3L), 4, message(1, 2L))),
      message(4, message(1, 12L, 4, message(1, 99L))),
      message(5, message(1, 1L, 2, 3L)),
      message(5, message(1, 2L, 2, 4L)),
      message(5, message(1, 3L, 2, 5L)),
      // stacks leaf first
      message(2, message(1, packed(11, 10), 2, packed(30))),
      message(2, message(1, packed(10), 2, packed(20))),
      message(2, message(1, packed(11, 10), 2, packed(0))),
      message(2, message(1, packed(12, 10, 77), 2, packed(10))),
      message(6, ""), message(6, "cpu"), message(6, "nanoseconds"),
      message(6, "main.main"), message(6, "main.work"), message(6, "main.helper"));
    File file = dir.resolve("cpu.pprof").toFile();
    // The parser expects gzipped input; the last test shows that plain bytes fail.
    try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
      out.write(profile);
    }

    // The cast to Success throws ClassCastException if parsing failed, which fails the test.
    NewCallTreeOnlyProfilerData data =
      (NewCallTreeOnlyProfilerData)((Success)registeredParser().parse(file, new EmptyProgressIndicator())).getData();
    // The cpu/nanoseconds sample type gives the metric name "CPU Time" and the unit NANOSECONDS.
    assertEquals("CPU Time", data.getBuilder().getMetric().getName());
    assertEquals("NANOSECONDS", data.getBuilder().getMetric().getUnit());
    CallTreeNode<BaseCallStackElement> root = data.getBuilder().buildCallTree().get(NoThreadInfoInProfilerData.INSTANCE);
    CallTreeNode<BaseCallStackElement> main = child(root, "main.main");
    // Sum for main.main: 30 from stack 11,10, plus 20 from stack 10, plus 0, plus 10 from stack
    // 12,10,77, where location 12 names function 99 and location 77 does not exist: 30+20+0+10 =
    // 60.
    assertEquals(60, main.getData().getValue(), "the zero sample adds nothing, unknown frames are skipped");
    CallTreeNode<BaseCallStackElement> work = child(main, "main.work");
    // Only the first sample reaches main.work with a non-zero value; the third sample's 0 adds
    // nothing.
    assertEquals(30, work.getData().getValue());
    // Location 11 lists helper before work, innermost first, so helper becomes a child of work
    // with the same 30.
    assertEquals(30, child(work, "main.helper").getData().getValue());
    // The skipped frames create no nodes, so the sample through location 12 charges its 10 to
    // main.main itself.
    assertEquals(1, main.getChildren().size());
  }

  /**
   * The second sample type, cpu/nanoseconds, matches the second entry of each sample's value list,
   * 120_000_000, while the first entry, 12, is the sample count.
   */
  @Test
  void theTreeHoldsTheValuesOfTheSampleTypeItsMetricNames(@TempDir Path dir) throws Exception {
    // a Go CPU profile: samples/count, then cpu/nanoseconds; string table: 0 "", 1 samples, 2 count, 3 cpu, 4 nanoseconds, 5 main.main
    byte[] profile = concat(
      message(1, message(1, 1L, 2, 2L)), message(1, message(1, 3L, 2, 4L)),
      message(4, message(1, 10L, 4, message(1, 1L))), message(5, message(1, 1L, 2, 5L)),
      message(2, message(1, packed(10), 2, packed(12, 120_000_000))),
      message(6, ""), message(6, "samples"), message(6, "count"), message(6, "cpu"), message(6, "nanoseconds"),
      message(6, "main.main"));
    File file = dir.resolve("cpu.pprof").toFile();
    try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
      out.write(profile);
    }

    NewCallTreeOnlyProfilerData data =
      (NewCallTreeOnlyProfilerData)((Success)registeredParser().parse(file, new EmptyProgressIndicator())).getData();
    assertEquals("NANOSECONDS", data.getBuilder().getMetric().getUnit());
    CallTreeNode<BaseCallStackElement> root = data.getBuilder().buildCallTree().get(NoThreadInfoInProfilerData.INSTANCE);
    assertEquals(120_000_000, child(root, "main.main").getData().getValue(), "120 ms of CPU, not the 12 samples");
  }

  @Test
  void aFileThatIsNotGzippedIsAFailure(@TempDir Path dir) throws Exception {
    File file = dir.resolve("plain.txt").toFile();
    Files.writeString(file.toPath(), "not a profile");
    assertInstanceOf(Failure.class, registeredParser().parse(file, new EmptyProgressIndicator()));
  }

  /**
   * Concatenated top-level fields form one valid Profile message, because protobuf accepts
   * repeated fields as separate tagged entries in any order.
   */
  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (byte[] part : parts) bytes.writeBytes(part);
    return bytes.toByteArray();
  }
}
