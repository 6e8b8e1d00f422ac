/*
 * One test writes three XML files, opens their directory as a project, and runs the search with
 * every registered profile. After the event thread has shown the view, it reads the Duplicates
 * tool window's result tree. Each occurrence is collected as its title plus its first element's
 * text with all whitespace removed, so copies of the block that are laid out differently compare
 * equal.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.GroupNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered duplicates manager searches a project with the registered profiles (the XML one) and shows the
 * result in the Duplicates tool window: a block of tags that two files share, laid out differently, is one duplicate
 * with two occurrences; a like block with other values in a third file is none of them.
 */
class LocateDuplicatesTest {
  @TempDir
  Path dir;

  @Test
  void showsTheSharedBlockAsOneDuplicateOfTwoOccurrences() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("025_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Files.writeString(dir.resolve("a.xml"),
                      "<config><server name=\"main\"><port>8080</port><host>localhost</host><timeout>30</timeout></server><debug/></config>\n");
    // b.xml spreads the same block over several lines, after the <settings> line.
    Files.writeString(dir.resolve("b.xml"),
                      "<settings>\n  <server name=\"main\">\n    <port>8080</port>\n    <host>localhost</host>\n    <timeout>30</timeout>\n  </server>\n</settings>\n");
    Files.writeString(dir.resolve("c.xml"),
                      "<config><server name=\"backup\"><port>9090</port><host>remote</host><timeout>60</timeout></server></config>\n");
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "dups", true);

    DuplocateManager.getInstance(project).findAndShow(new AnalysisScope(project), DuplocatorSettings.getInstance(), DuplicatesProfile.getAllProfiles());
    javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the view is shown on the event thread

    Content content = ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.DUPLICATES).getContentManager().getSelectedContent();
    assertNotNull(content);
    JTree tree = find(content.getComponent(), JTree.class);
    TreeNode root = (TreeNode)tree.getModel().getRoot();
    // The whole tree holds exactly one group.
    assertEquals(1, root.getChildCount());
    GroupNode group = (GroupNode)root.getChildAt(0);
    List<String> occurrences = new ArrayList<>();
    for (int i = 0; i < group.getChildCount(); i++) {
      CodeNode node = (CodeNode)group.getChildAt(i);
      // Stripping the whitespace makes a.xml's one-line block and b.xml's indented block produce
      // the same text.
      occurrences.add(node.getTitle(false) + " " + node.getFragment().getElements()[0].getText().replaceAll("\\s+", ""));
    }
    String block = "<servername=\"main\"><port>8080</port><host>localhost</host><timeout>30</timeout></server>";
    assertEquals(List.of("a.xml:1 " + block, "b.xml:2 " + block), occurrences);
  }

  /**
   * Same depth-first component search as in the other test: the first match of the given type, or
   * null.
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
