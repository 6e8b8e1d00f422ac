/*
 * Builds call-tree models from collapsed-stack text and checks how recursion is merged and how
 * chains of filtered calls fold. mainThreadModel writes the stacks to a file and parses them into
 * a builder. It wraps the builder in CallTreeBuildingData, asks its model provider for one model
 * per thread and returns the model of the thread named [main]. child and values look nodes up and
 * sum them up by the full name of their call, so each assertion reads as names and numbers.
 */
package com.intellij.profiler.model;

import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.profiler.CollapsedDumpParser;
import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CallTreeBuildingData;
import com.intellij.profiler.ui.BaseCallStackElementRenderer;
import com.intellij.profiler.ui.callusage.MainCallTreeUIModel;
import com.intellij.profiler.ultimate.async.PlaneTextFileReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.*;

class CallTreeModelTest {
  /**
   * Returns the first child whose call's full name equals name, or throws an AssertionError naming
   * the parent; the unchecked cast takes the children to have the parent's node type.
   */
  private static <N extends CallTreeNode<BaseCallStackElement>> N child(N node, String name) {
    @SuppressWarnings("unchecked")
    N found = (N)node.getChildren().stream().filter(c -> c.getData().getCall().fullName().equals(name)).findFirst()
      .orElseThrow(() -> new AssertionError(name + " not under " + node));
    return found;
  }

  /**
   * Lists only the direct children, each as name=value; sorting makes the string independent of
   * child order.
   */
  private static String values(CallTreeNode<BaseCallStackElement> node) {
    return node.getChildren().stream().map(c -> c.getData().getCall().fullName() + "=" + c.getData().getValue())
      .sorted().collect(Collectors.joining(","));
  }

  /**
   * Each line is a stack of frames split by ';' and ended by a count. Thread names become
   * JVMThread, frames become CantBeParsedCall with an empty second argument, and the last lambda
   * holds for frames starting with '[', such as [main].
   */
  private static RichCallTreeModel<BaseCallStackElement> mainThreadModel(Path dir, List<String> stacks) throws Exception {
    File file = dir.resolve("profile.collapsed").toFile();
    Files.write(file.toPath(), stacks);
    DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();
    new PlaneTextFileReader(file).readFully(new CollapsedDumpParser<>(
      builder, name -> new JVMThread(name), frame -> new CantBeParsedCall(frame, ""), frame -> frame.startsWith("[")),
      new EmptyProgressIndicator());

    // the models a call-tree view asks its tree for
    CallTreeBuildingData tree = new CallTreeBuildingData("CPU", BaseCallStackElementRenderer.Empty.INSTANCE, builder, null);
    Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> models =
      tree.getCallTreeModelProvider().buildCallTreeModel(new EmptyProgressIndicator());
    // Fails when no thread named [main] was built.
    return models.entrySet().stream()
      .filter(e -> e.getKey().getName().equals("[main]")).findFirst().orElseThrow().getValue();
  }

  @Test
  void aRecursiveCallIsMergedAndTracedBackWithItsTimeCountedOnce(@TempDir Path dir) throws Exception {
    // The stacks give run(a(b(a(c)),d),b), so the outer a holds 4 + 2 = 6.
    RichCallTreeModel<BaseCallStackElement> model =
      mainThreadModel(dir, List.of("[main];run;a;b;a;c 4", "[main];run;a;d 2", "[main];run;b 1"));
    CallTreeNode<BaseCallStackElement> outerA = child(child(model.getCallTree(), "run"), "a");
    BaseCallStackElement a = outerA.getData().getCall();
    // The outer a has one a nested below it, and the inner a has none below it.
    assertEquals(1, model.recursionCount(outerA));
    assertEquals(0, model.recursionCount(child(child(outerA, "b"), "a")));

    // merged, the nested a is cut out of the outer one and joins it as a root of its own: 6 in all, not 6 + 4
    MergedCallTree.Recursive<BaseCallStackElement> merged = (MergedCallTree.Recursive<BaseCallStackElement>)model.mergedCallTree(a);
    assertEquals(1, merged.getRecursionCount());
    assertEquals(6, merged.getFolded().getData().getValue());
    // The b under the outer a drops to 0 because its only child, the nested a worth 4, was cut
    // out; that a's c joins the merged root beside d.
    assertEquals("b=0,c=4,d=2", values(merged.getFolded()));
    assertEquals(6, merged.getUnfolded().getData().getValue());

    // traced back from each occurrence, less the nested ones: 2 from run, 4 from b
    BackTracesCallTree.Recursive<BaseCallStackElement> backTraces =
      (BackTracesCallTree.Recursive<BaseCallStackElement>)model.mergedBackTraceTree(a);
    // The outer a spends 6 - 4 = 2 outside the nested one, credited to its caller run; the nested
    // a's 4 is credited to b.
    assertEquals(6, backTraces.getFromLeafs().getData().getValue());
    assertEquals("b=4,run=2", values(backTraces.getFromLeafs()));
    assertEquals("run=6", values(backTraces.getFromRoots()));
  }

  @Test
  void aChainOfFilteredCallsIsShownFoldedAndUnfoldsAndFoldsAgain(@TempDir Path dir) throws Exception {
    RichCallTreeModel<BaseCallStackElement> model =
      mainThreadModel(dir, List.of("[main];run;lib1;lib2;user 3", "[main];run;lib1;lib2;user;lib3 1", "[main];run;other 1"));
    // Nodes whose call name starts with lib count as filtered; nodes without data, such as the
    // root, never do.
    MainCallTreeUIModel ui = new MainCallTreeUIModel(
      model, node -> node.getData() != null && node.getData().getCall().fullName().startsWith("lib"), null, false);
    CallTreeNode<BaseCallStackElement> run = child(model.getCallTree(), "run");
    CallTreeNode<BaseCallStackElement> lib1 = child(run, "lib1");
    CallTreeNode<BaseCallStackElement> user = child(child(lib1, "lib2"), "user");

    // lib1 and lib2 run down to user with one child each: one row, user's, stands for the three
    assertEquals(2, ui.getChildCount(run));
    assertSame(user, ui.getChild(run, 0));
    assertEquals(List.of("lib1", "lib2", "user"), ui.getListOfNodesFoldedToRightNode(user).stream()
      .map(n -> n.getData().getCall().fullName()).collect(Collectors.toList()));
    // user's only child lib3 is filtered too, but as a leaf it is shown as it is.
    assertSame(child(user, "lib3"), ui.getChild(user, 0)); // a filtered leaf folds nothing
    assertFalse(ui.canBeFolded(user));
    // The path goes from the root to user and skips the folded lib1 and lib2.
    assertEquals(List.of(model.getCallTree(), run, user), ui.getPathFromRootToNode(user)); // as focusing on it walks

    TreePath folded = new TreePath(new Object[]{model.getCallTree(), run, user});
    // Unfolding opens the chain from its top, so the path now ends at lib1, and run and lib1 show
    // their real children again.
    TreePath unfolded = ui.unfoldPath(folded);
    assertSame(lib1, unfolded.getLastPathComponent());
    assertSame(lib1, ui.getChild(run, 0));
    assertSame(child(lib1, "lib2"), ui.getChild(lib1, 0));
    assertTrue(ui.canBeFolded(lib1));
    // With nothing left to unfold, the same TreePath instance comes back.
    assertSame(unfolded, ui.unfoldPath(unfolded)); // nothing more to unfold

    // getFoldedNode gives the node lib1's chain folds to; folding back yields a path equal to,
    // though not the same object as, the first one.
    TreePath refolded = ui.foldPath(unfolded, ui.getFoldedNode(lib1));
    assertEquals(folded, refolded);
    assertSame(user, ui.getChild(run, 0));
    assertFalse(ui.canBeFolded(lib1));
  }
}
