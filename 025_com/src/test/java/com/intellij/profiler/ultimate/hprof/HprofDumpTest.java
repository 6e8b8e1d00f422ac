/*
 * Each test starts a child JVM running Heap, which fills static fields with a 500-node chain, a
 * 600-by-600 mesh of arrays and an int[3000], then dumps its own heap; the tests read that file.
 * Some use HprofDump directly: loadGeneralInfo comes before type lookups, instance walks and
 * dominator queries, and dispose runs in finally. Others go through the registered hprof parser
 * and the Swing views it builds, which are created and queried inside invokeAndWait. A truncated
 * dump and a file with a wrong header are checked to fail.
 */
package com.intellij.profiler.ultimate.hprof;

import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.util.Disposer;
import com.intellij.profiler.api.ProfilerData;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.ProfilerDumpParserProviderKt;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.ui.callusage.Percentage;
import com.intellij.profiler.ultimate.hprof.api.MuiArray;
import com.intellij.profiler.ultimate.hprof.api.MuiElement;
import com.intellij.profiler.ultimate.hprof.api.MuiPage;
import com.intellij.profiler.ultimate.hprof.api.MuiRecord;
import com.intellij.profiler.ultimate.hprof.api.MuiUtilsKt;
import com.intellij.profiler.ultimate.hprof.api.MuiType;
import com.intellij.profiler.ultimate.hprof.ui.ClassHistogramPanel;
import com.intellij.profiler.ultimate.hprof.ui.MemoryViewTopLevelComponent;
import com.intellij.profiler.ultimate.hprof.ui.ObjectTreeTableModel;
import com.intellij.profiler.ultimate.hprof.ui.ObjectViewPanel;
import com.intellij.ui.components.JBTreeTable;
import host.Launcher;
import host.Registry;
import com.intellij.profiler.ultimate.hprof.impl.HprofClass;
import com.intellij.profiler.ultimate.hprof.impl.HprofDump;
import com.intellij.profiler.ultimate.hprof.impl.HprofFileType;
import com.intellij.profiler.ultimate.hprof.impl.HprofObject;
import com.sun.management.HotSpotDiagnosticMXBean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.*;

/** A heap dump that a small JVM writes of itself, read into the dump model: its class histogram and an object's fields. */
class HprofDumpTest {
  /** The program the child JVM runs: it holds a chain of 500 nodes and dumps its heap to the file it is given. */
  public static final class Heap {
    public static final class Node {
      final int value;
      final Node next;

      Node(int value, Node next) {
        this.value = value;
        this.next = next;
      }
    }

    /**
     * Static, so the whole chain is reachable from a class root when the dump is taken.
     */
    static Node head;
    /** 600 arrays that each hold all 600: far more references than objects. */
    static Object[][] mesh = new Object[600][];
    /**
     * Kept in a static field so it is alive in the dump; the object-view paging test looks for an
     * array of exactly 3000 values.
     */
    static int[] big = new int[3000];

    public static void main(String[] args) throws Exception {
      // Trace: i=0 makes Node(0, null), i=1 makes Node(1, node 0), and so on. head ends as node
      // 499, and each node i above 0 points to node i-1.
      for (int i = 0; i < 500; i++) head = new Node(i, head);
      for (int i = 0; i < mesh.length; i++) mesh[i] = new Object[mesh.length];
      // Every row gets references to all 600 rows, itself included: 600 × 600 = 360,000 references
      // among 600 arrays.
      for (Object[] row : mesh) System.arraycopy(mesh, 0, row, 0, mesh.length);
      // The second argument true asks HotSpot to dump only live objects.
      ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(args[0], true);
    }
  }

  private static Path dumpChildHeap(Path dir) throws Exception {
    Path file = dir.resolve("child.hprof");
    // Starts the child with the same java executable as this JVM, or with "java" from the PATH if
    // that is unknown.
    String java = ProcessHandle.current().info().command().orElse("java");
    // The class path is only the code source location of Heap, so the child program can use
    // nothing but its own classes and the JDK.
    String cp = Path.of(Heap.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    Process process = new ProcessBuilder(java, "-Xmx64m", "-cp", cp, Heap.class.getName(), file.toString()).inheritIO().start();
    // inheritIO sends the child's output to this test's output, and a non-zero exit fails the test
    // before the file is read.
    assertEquals(0, process.waitFor());
    return file;
  }

  @Test
  void aChildJvmsHeapDumpGivesItsClassHistogramAndFieldValues_aTruncatedOneFails(@TempDir Path dir) throws Exception {
    Path file = dumpChildHeap(dir);
    HprofDump dump = new HprofDump(file);
    try {
      // Reads the dump's general information, with no progress indicator.
      dump.loadGeneralInfo(null);
      assertTrue(dump.isReady());
      HprofClass node = dump.getTypeByName(Heap.Node.class.getName());
      assertNotNull(node, "no class " + Heap.Node.class.getName());
      assertEquals(500, node.getInstanceCount());
      assertNotNull(dump.getTypeByName("java.lang.String"));
      // More than 500 because the dump also holds strings, arrays and other objects besides the
      // nodes.
      assertTrue(dump.getTotalInstances() > 500);

      List<HprofObject> nodes = new ArrayList<>();
      // The callback returns the result of add, which is true, so the walk goes on over every
      // instance.
      dump.forEachInstance(node, o -> nodes.add(o));
      assertEquals(500, nodes.size());
      TreeSet<Integer> values = new TreeSet<>();
      for (HprofObject o : nodes) values.add((Integer)((MuiRecord)o).getFieldValue("value", null));
      assertEquals(500, values.size());
      assertEquals(0, values.first());
      // 500 distinct values from 0 to 499 match the child's loop exactly, so each node was read
      // with its own field.
      assertEquals(499, values.last());
    }
    finally {
      dump.dispose();
    }

    // the same dump cut within its heap records is a failure, not a partial histogram; half the file can still be
    // in the string and class records that come first, and the heap records end the file, so it is cut near its end
    byte[] bytes = Files.readAllBytes(file);
    // Drops the last 100 bytes, which fall within the heap records at the end of the file.
    Path cut = Files.write(dir.resolve("cut.hprof"), java.util.Arrays.copyOf(bytes, bytes.length - 100));
    HprofDump truncated = new HprofDump(cut);
    try {
      Exception e = assertThrows(Exception.class, () -> truncated.loadGeneralInfo(null));
      // The failure message must contain "ends at", and the dump must not count as ready
      // afterwards.
      assertTrue(String.valueOf(e.getMessage()).contains("ends at"), e.toString());
      assertFalse(truncated.isReady());
    }
    finally {
      truncated.dispose();
    }
  }

  @Test
  void theRegisteredHprofParserOpensADumpIntoAClassHistogram_anUnknownHeaderGivesTheErrorView(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // The provider is found by its required file extension "hprof".
    ProfilerDumpParserProvider provider = ProfilerDumpParserProviderKt.getProfilerDumpParserProviders().stream()
      .filter(p -> "hprof".equals(p.getRequiredFileExtension())).findFirst().orElseThrow();
    assertSame(HprofFileType.INSTANCE, FileTypeRegistry.getInstance().getFileTypeByFileName("heap.hprof"));

    File file = dumpChildHeap(dir).toFile();
    // The cast to Success fails if parsing reports another result; even the bad-header file below
    // gives a Success, but with empty data.
    ProfilerData data = ((Success)provider.createParser(Registry.project()).parse(file, new EmptyProgressIndicator())).getData();
    assertFalse(data.isEmpty());
    // Owns the view built below, and is disposed in finally.
    com.intellij.openapi.Disposable parent = Disposer.newDisposable();
    try {
      // Carries the found row out of the event-thread lambda, which cannot assign local variables.
      Object[] row = new Object[2];
      SwingUtilities.invokeAndWait(() -> {
        JComponent view = data.doCreateTopLevelComponent(Registry.project(), parent);
        assertInstanceOf(MemoryViewTopLevelComponent.class, view);
        ClassHistogramPanel<?, ?> histogram = find(view, ClassHistogramPanel.class);
        assertNotNull(histogram, "no class histogram in the dump's view");
        TableModel model = histogram.getTable().getModel();
        // Column 0 holds the MuiType and column 1 a Percentage; every row is scanned, and the last
        // one matching Node wins.
        for (int i = 0; i < model.getRowCount(); i++) {
          if (Heap.Node.class.getName().equals(((MuiType)model.getValueAt(i, 0)).getName())) {
            row[0] = model.getValueAt(i, 0);
            row[1] = model.getValueAt(i, 1);
          }
        }
      });
      assertNotNull(row[0], "the histogram lists no " + Heap.Node.class.getName());
      // The Percentage's underlying value is the instance count: 500.
      assertEquals(500, ((Percentage)row[1]).getNatureValue().intValue());
    }
    finally {
      Disposer.dispose(parent);
    }

    // a file with the extension but another header opens as the error view, not as a histogram
    File other = Files.writeString(dir.resolve("other.hprof"), "JAVA PROFILE 9.9.9 and more").toFile();
    ProfilerData bad = ((Success)provider.createParser(Registry.project()).parse(other, new EmptyProgressIndicator())).getData();
    // Empty data is what the parser returns for a header it does not know.
    assertTrue(bad.isEmpty());
  }

  @Test
  void anArrayOfThreeThousandValuesOpensInTheObjectViewTo1000ValuesAndTwoFullPages(@TempDir Path dir) throws Exception {
    Launcher.load();
    ProfilerDumpParserProvider provider = ProfilerDumpParserProviderKt.getProfilerDumpParserProviders().stream()
      .filter(p -> "hprof".equals(p.getRequiredFileExtension())).findFirst().orElseThrow();
    ProfilerData data = ((Success)provider.createParser(Registry.project()).parse(dumpChildHeap(dir).toFile(), new EmptyProgressIndicator())).getData();
    com.intellij.openapi.Disposable parent = Disposer.newDisposable();
    try {
      // Holds the view across the two event-thread tasks below.
      JComponent[] view = new JComponent[1];
      SwingUtilities.invokeAndWait(() -> {
        view[0] = data.doCreateTopLevelComponent(Registry.project(), parent);
        ClassHistogramPanel histogram = find(view[0], ClassHistogramPanel.class);
        // Opens the object view on every instance of int[].
        histogram.openObjectView(histogram.getSnapshot().getTypeByName("int[]"));
      });
      // A separate event-thread task reads the view, so anything the first task queued on the
      // event thread runs before it.
      SwingUtilities.invokeAndWait(() -> {
        JTree tree = find(find(view[0], ObjectViewPanel.class), JBTreeTable.class).getTree();
        TreeModel model = tree.getModel();
        TreePath big = null;
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
          Object row = model.getChild(model.getRoot(), i);
          // Finds a top-level row wrapping an array of 3000 values; if there are several, the last
          // one is kept.
          if (((ObjectTreeTableModel.Wrapper)row).getValue() instanceof MuiArray a && a.getValueCount() == 3000) big = new TreePath(new Object[]{model.getRoot(), row});
        }
        assertNotNull(big, "no int[3000] in the object view");
        tree.expandPath(big);
        // its last row is the page of values 2000..2999
        Object last = tree.getPathForRow(tree.getRowForPath(big) + model.getChildCount(big.getLastPathComponent())).getLastPathComponent();
        assertEquals(1000, ((MuiPage)last).getData().length);
      });
    }
    finally {
      Disposer.dispose(parent);
    }
  }

  @Test
  void aPageOfALargeArrayOpensToJustItsChunk(@TempDir Path dir) throws Exception {
    HprofDump dump = new HprofDump(dumpChildHeap(dir));
    try {
      dump.loadGeneralInfo(null);
      List<MuiArray> arrays = new ArrayList<>();
      // Short arrays return true through the || without being collected; longer ones are added,
      // and add also returns true, so the walk visits every byte[].
      dump.forEachInstance(dump.getTypeByName("byte[]"), o -> ((MuiArray)o).getValueCount() < 25 || arrays.add((MuiArray)o));
      assertFalse(arrays.isEmpty(), "no byte array of 25 values or more");
      // 10 values, then a page for values 10..19 and one for 20 on
      MuiElement[] values = MuiUtilsKt.collectArrayValues(dump, arrays.get(0), 10, 0);
      Object[] page = ((MuiPage)values[10]).getData();
      assertEquals(10, page.length);
      // The page holds the chunk's own values only, with no further page nested inside it.
      for (Object value : page) assertFalse(value instanceof MuiPage);
    }
    finally {
      dump.dispose();
    }
  }

  @Test
  void pagesOfIdsHoldJustTheirOwnIds_andAnExactMultipleGetsNoEmptyPage(@TempDir Path dir) throws Exception {
    HprofDump dump = new HprofDump(dumpChildHeap(dir));
    try {
      dump.loadGeneralInfo(null);
      List<Long> ids = new ArrayList<>();
      // add returns true, so every Node id is collected: 500 in all.
      dump.forEachInstance(dump.getTypeByName(Heap.Node.class.getName()), o -> ids.add(o.getId()));
      long[] all = ids.stream().mapToLong(Long::longValue).toArray();
      // 25 ids by 10: 10 objects, then pages for 10..19 and 20..24
      MuiElement[] objects = MuiUtilsKt.collectObjects(dump, java.util.Arrays.copyOf(all, 25), 10, 0);
      // 10 objects plus 2 pages gives 12 elements.
      assertEquals(12, objects.length);
      assertEquals(10, ((MuiPage)objects[10]).getData().length);
      assertEquals(5, ((MuiPage)objects[11]).getData().length);
      // 20 ids by 10: 10 objects and one page for 10..19
      assertEquals(11, MuiUtilsKt.collectObjects(dump, java.util.Arrays.copyOf(all, 20), 10, 0).length);
    }
    finally {
      dump.dispose();
    }
  }

  @Test
  void dominatorsOfAHeapWithMoreReferencesThanObjects(@TempDir Path dir) throws Exception {
    HprofDump dump = new HprofDump(dumpChildHeap(dir));
    try {
      // The dump includes the mesh's 360,000 references among only 600 arrays.
      dump.loadGeneralInfo(null);
      java.util.Map<Integer, Long> idByValue = new java.util.HashMap<>();
      dump.forEachInstance(dump.getTypeByName(Heap.Node.class.getName()), o -> {
        idByValue.put((Integer)((MuiRecord)o).getFieldValue("value", null), o.getId());
        // Returning true keeps the walk going over every node.
        return true;
      });
      // each node of the chain is held only by the node made after it
      assertEquals(idByValue.get(11), dump.getDominator(idByValue.get(10), null));
    }
    finally {
      dump.dispose();
    }
  }

  /**
   * Depth-first search: returns the component itself if it has the type, otherwise the first match
   * among its descendants in child order, or null if there is none.
   */
  private static <T> T find(Component component, Class<T> type) {
    if (type.isInstance(component)) return type.cast(component);
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
