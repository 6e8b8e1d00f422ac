/*
 * Runs a list of LayoutStage objects as one Layouter by linking them into a chain just before use.
 * canLayout and doLayout each set stage i's core layouter to stage i+1 and the last stage's to the
 * tail layouter, then delegate to the first stage only. Stages added through prependLayout or
 * addLayout therefore join the chain at the next call. The constructor puts the head stage in the
 * list, so index 0 and size() - 1 are valid unless the list is emptied through getLayouts.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains the layout stages so that each one runs the next and the last one runs the tail layout.
 */
public class LayoutSequence implements Layouter {
  private List layouts;
  private Layouter tailLayout;

  public LayoutSequence(LayoutStage headLayout, Layouter taile) {
    layouts = new ArrayList();
    prependLayout(headLayout);
    tailLayout = taile;
  }

  public void prependLayout(LayoutStage headLayout) {
    layouts.add(0, headLayout);
  }

  public List getLayouts() {
    return layouts;
  }

  public void addLayout(LayoutStage layout) {
    layouts.add(layout);
  }

  public boolean canLayout(LayoutGraph graph) {
    boolean done = LayoutGraph.done;

    int i = 0;
    while (true) {
      if (i < layouts.size() - 1) {
        layoutAt(i).setCoreLayouter(layoutAt(i + 1));
        i++;
        if (done) break;
        if (!done) continue;
      }
      layoutAt(layouts.size() - 1).setCoreLayouter(tailLayout);
      break;
    }
    return layoutAt(0).canLayout(graph);
  }

  public void doLayout(LayoutGraph graph) {
    boolean done = LayoutGraph.done;
    // With a single stage the loop body is skipped and that stage is linked straight to the tail.
    for (int i = 0; i < layouts.size() - 1; i++) {
      layoutAt(i).setCoreLayouter(layoutAt(i + 1));
      if (done) return;
      if (done) break;
    }
    layoutAt(layouts.size() - 1).setCoreLayouter(tailLayout);
    layoutAt(0).doLayout(graph);
  }

  private LayoutStage layoutAt(int i) {
    return (LayoutStage) layouts.get(i);
  }
}
