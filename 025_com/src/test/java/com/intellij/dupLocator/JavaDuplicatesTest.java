/*
 * Two tests each write Java files into a temporary directory, open it as a project, run the
 * duplicates search with every registered profile, and then read the result tree out of the
 * Duplicates tool window. The first checks that two methods with the same body form one group of
 * two occurrences, shown through the Java presentation as method bodies. The second checks that a
 * loop shared by methods whose other statements differ shows as a text fragment. Both tests flush
 * the event thread before they look at the window, because the view is built there.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.GroupNode;
import com.intellij.dupLocator.resultUI.MethodBodyType;
import com.intellij.dupLocator.resultUI.TextFragmentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered Java profile finds the method body that two Java files share, and the registered Java presentation
 * shows each occurrence as the body of its method.
 */
class JavaDuplicatesTest {
  /**
   * JUnit gives each test its own fresh directory, so neither project sees the other's files.
   */
  @TempDir
  Path dir;

  /**
   * Starts at the body's opening brace and also closes the class, so each file only adds its class
   * line and method header, and the two bodies match token for token.
   */
  private static final String BODY = " {\n    int total = 0;\n    for (int i = 0; i < items.length; i++) {\n" +
                                     "      if (items[i] > 10) total += items[i] * 2; else total -= items[i];\n    }\n" +
                                     "    System.out.println(\"total \" + total);\n    return total;\n  }\n}\n";

  @Test
  void showsTheSharedMethodBodyThroughTheJavaPresentation() throws Exception {
    // Stops at once, with the report as the message, if the 025_com report lists any failure.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Files.writeString(dir.resolve("First.java"), "class First {\n  int sum(int[] items)" + BODY);
    Files.writeString(dir.resolve("Second.java"), "class Second {\n  int count(int[] items)" + BODY);
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "javaDups", true);

    // Searches the whole project with the global settings and all registered profiles.
    DuplocateManager.getInstance(project).findAndShow(new AnalysisScope(project), DuplocatorSettings.getInstance(), DuplicatesProfile.getAllProfiles());
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the view is shown on the event thread

    // Walks the selected content of the Duplicates tool window down to its result tree.
    JTree tree = find(ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.DUPLICATES).getContentManager()
                        .getSelectedContent().getComponent(), JTree.class);
    TreeNode root = (TreeNode)tree.getModel().getRoot();
    // One group only: the two bodies are a single duplicate.
    assertEquals(1, root.getChildCount());
    GroupNode group = (GroupNode)root.getChildAt(0);
    assertEquals(2, group.getChildCount());
    // The group must be presented through the Java presentation, which in turn is built on the
    // Java profile.
    DuplicatesPresentation presentation = assertInstanceOf(JavaDuplicatesPresentation.class, group.getPresentation());
    assertInstanceOf(JavaDuplicatesProfile.class, presentation.getProfile());
    CodeNode first = (CodeNode)group.getChildAt(0);
    // The first occurrence's first element lies inside the sum method, which means it comes from
    // First.java.
    assertEquals("sum", PsiTreeUtil.getParentOfType(first.getFragment().getElements()[0], PsiMethod.class).getName());
    // the occurrence is a whole method body, so it shows as that method
    assertInstanceOf(MethodBodyType.class, presentation.getType(first));
  }

  @Test
  void showsAStatementInsideOtherCodeAsAFragmentOfItsClass() throws Exception {
    // Unlike the first test, this one does not check the load report.
    Launcher.load();
    String loop = "    for (int i = 0; i < items.length; i++) {\n      if (items[i] > 10) total += items[i] * 2; else total -= items[i];\n    }\n";
    // In A the loop comes after a declaration and before a return; in B it comes right after the
    // header and before a print, so only the loop is shared.
    Files.writeString(dir.resolve("A.java"), "class A {\n  int a(int[] items) {\n    int total = 1;\n" + loop + "    return total;\n  }\n}\n");
    Files.writeString(dir.resolve("B.java"), "class B {\n  void b(int[] items, int total) {\n" + loop + "    System.out.println(total);\n  }\n}\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "javaDups2", true);

    DuplocateManager.getInstance(project).findAndShow(new AnalysisScope(project), DuplocatorSettings.getInstance(), DuplicatesProfile.getAllProfiles());
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the view is shown on the event thread

    TreeNode root = (TreeNode)find(ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.DUPLICATES).getContentManager()
                                     .getSelectedContent().getComponent(), JTree.class).getModel().getRoot();
    // Takes the first occurrence of the first group; the counts are not checked here.
    CodeNode first = (CodeNode)root.getChildAt(0).getChildAt(0);
    assertTrue(first.getFragment().getElements()[0].getText().startsWith("for"));
    // A statement inside other code is typed as a text fragment, not as a method body.
    assertInstanceOf(TextFragmentType.class, first.getPresentation().getType(first));
  }

  /**
   * Depth-first search of the component tree, including the root, for the first component of the
   * given type; it returns null when there is none.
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
