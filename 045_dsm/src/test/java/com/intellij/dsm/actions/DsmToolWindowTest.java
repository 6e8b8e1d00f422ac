/*
 * Loads the host parts, builds a two-node matrix view, hands it to DsmUIUtil.showView, then reads
 * the "DSM" tool window's selected content back to compare its title and component.
 */
package com.intellij.dsm.actions;

import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.classes.TopToBottomTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A finished matrix is shown as the selected tab of the registered "DSM" tool window. */
class DsmToolWindowTest {
  @Test
  void aBuiltMatrixIsShownInTheDsmToolWindow() throws Exception {
    // The 045_dsm part must have loaded without failures; the report's text becomes the assertion
    // message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("045_dsm")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // Two nodes, A and B, joined by one edge from A to B with weight 1.
    DataGraph<String, Integer> graph = new DataGraphImpl<>(2, true);
    graph.setNode(0, "A");
    graph.setNode(1, "B");
    graph.insert("A", "B", 1);
    // Names pass through unchanged, and rebuilding the structure is unsupported.
    DsmTreeStructure<String> tree = new TopToBottomTreeStructure<String>(graph) {
      @Override
      protected String getLeafShortName(String s) {
        return s;
      }

      @Override
      protected String getLeafFullName(String s) {
        return s;
      }

      @Override
      public DsmTreeStructure<String> createNewStructure(DataGraph<String, Integer> graph) {
        throw new UnsupportedOperationException();
      }
    };
    DsmViewSettings settings = new DsmViewSettings();
    DsmView<String> view = new DsmView<>(new DsmModelImpl<>(graph, tree, String.class), settings);

    DsmUIUtil.showView(Registry.project(), view, "Dependency Matrix");
    ToolWindow window = ToolWindowManager.getInstance(Registry.project()).getToolWindow("DSM");
    Content shown = window.getContentManager().getSelectedContent();
    assertEquals("Dependency Matrix", shown.getDisplayName());
    // assertSame requires the very view instance as the content's component, not a wrapper around
    // it.
    assertSame(view, shown.getComponent());
  }
}
