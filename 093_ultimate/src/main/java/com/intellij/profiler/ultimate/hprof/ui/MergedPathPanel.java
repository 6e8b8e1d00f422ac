/*
 * Shows a tree that groups objects by the type of their dominators. The root holds the given
 * object ids, and expanding a node walks the snapshot's dominators of that node's objects and
 * makes one child per dominator type, holding those dominator ids. Children are computed on a
 * background invoker, or on the event thread in unit test mode, through an asynchronous model, and
 * are then sorted by count with the largest first. After expansion a node's id list is cleared but
 * its count is kept for display, so each node supplies its ids for at most one child computation.
 */
package com.intellij.profiler.ultimate.hprof.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.profiler.ui.ProfilerUIUtilsKt;
import com.intellij.profiler.ultimate.UltimateProfilerBundleKt;
import com.intellij.profiler.ultimate.hprof.api.MuiInstance;
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot;
import com.intellij.profiler.ultimate.hprof.api.MuiType;
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.panels.OpaquePanel;
import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.BaseTreeModel;
import com.intellij.ui.tree.ui.DefaultTreeUI;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.concurrency.Invoker;
import com.intellij.util.concurrency.InvokerSupplier;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import kotlin.collections.LongIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused"})
public class MergedPathPanel extends OpaquePanel implements Disposable {

  public MergedPathPanel(MuiSnapshot<? extends MuiType, ? extends MuiInstance> snapshot,
                         MuiType root,
                         LongList objects) {
    super(new BorderLayout());
    Tree tree = new Tree(new AsyncTreeModel(new MyTreeModel(snapshot, root, objects), this));
    // Auto-expansion is turned off because each expansion runs a dominator walk over the node's
    // objects.
    tree.putClientProperty(DefaultTreeUI.AUTO_EXPAND_ALLOWED, false);
    tree.setCellRenderer(new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(@NotNull JTree tree,
                                        Object value,
                                        boolean selected,
                                        boolean expanded,
                                        boolean leaf,
                                        int row,
                                        boolean hasFocus) {
        // Until the snapshot is ready, or for values that are not nodes, the cell is left blank.
        if (snapshot.isReady() && value instanceof MyNode) {
          MyNode node = (MyNode)value;
          RenderUtilsKt.createTextFragments(node.myType, snapshot).forEach(f -> {
            append(f.getText(), f.getAttributes());
          });
          TextFragment instances = instancesText(node.getSize());
          append(instances.getText(), instances.getAttributes());
        }
      }
    });
    JScrollPane pane = ScrollPaneFactory.createScrollPane(tree);
    pane.getViewport().setOpaque(false);
    pane.setBackground(ProfilerUIUtilsKt.BACKGROUND);
    pane.setBorder(BorderFactory.createEmptyBorder());
    this.add(pane);
  }

  @Override
  public void dispose() {
    this.removeAll();
  }

  private static class MyTreeModel extends BaseTreeModel<MyNode> implements InvokerSupplier, Disposable {

    private final MuiSnapshot<MuiType, MuiInstance> mySnapshot;
    private final MyNode myRoot;
    private final Invoker myInvoker;
    private final AtomicBoolean isDisposed;

    MyTreeModel(MuiSnapshot<? extends MuiType, ? extends MuiInstance> snapshot, MuiType root, LongList objects) {
      isDisposed = new AtomicBoolean();
      //noinspection unchecked
      mySnapshot = (MuiSnapshot<MuiType, MuiInstance>)snapshot;
      myRoot = new MyNode(root, objects);
      myInvoker =
        ApplicationManager.getApplication().isUnitTestMode() ? Invoker.forEventDispatchThread(this) : Invoker.forBackgroundThreadWithoutReadAction(this);
    }

    @Override
    public List<MyNode> getChildren(Object parent) {
      MyNode node = (MyNode)parent;
      Map<MuiType, MyNode> histogram = new HashMap<>();
      mySnapshot.forEachInstanceDominator(new MyLongIterator(node.getObjects()), null, new MuiVisitor<>() {
        @Override
        public boolean accept(@Nullable MuiInstance dominator) {
          // Throwing here aborts a walk that is still running after the model is disposed.
          if (isDisposed.get()) throw new ProcessCanceledException();
          // Null dominators are skipped. Each non-null one is appended to its type's bucket
          // without removing repeated ids, so a bucket's count is the number of visits it
          // received.
          if (dominator != null) {
            histogram.computeIfAbsent(dominator.getType(), type1 -> new MyNode(type1))
              .add(dominator.getId());
          }
          return true;
        }
      });
      // Clears the parent's ids to free them; a second getChildren on this node would throw from
      // getObjects.
      node.setLoaded();
      List<MyNode> classes = new ArrayList<>();
      for (MuiType type : histogram.keySet()) {
        // Rebuilding through the two-argument constructor shares the bucket's list and fixes the
        // count at its current size.
        classes.add(new MyNode(type, histogram.get(type).getObjects()));
      }
      // Negating the size sorts in descending order: buckets of 3 and 5 ids come out as 5 then 3.
      classes.sort(Comparator.comparingInt(type1 -> -1 * type1.getSize()));
      return classes;
    }

    @NotNull
    @Override
    public Invoker getInvoker() {
      return myInvoker;
    }


    @Override
    public Object getRoot() {
      return myRoot;
    }

    @Override
    public boolean isLeaf(Object object) {
      // Every node reports as expandable, even one whose walk yields no children.
      return false;
    }

    @Override
    public void dispose() {
      isDisposed.set(true);
    }
  }

  private final static class MyNode {
    private final MuiType myType;
    private final LongList myObjects;
    /**
     * The count survives setLoaded clearing the list, so the label keeps the number after
     * expansion.
     */
    private int count;
    private boolean isLoaded;

    private MyNode(MuiType type) {
      myType = type;
      myObjects = new LongArrayList();
    }

    private MyNode(MuiType type, LongList instances) {
      myType = type;
      myObjects = instances;
      count = instances.size();
    }

    public MuiType getType() {
      return myType;
    }

    public LongList getObjects() {
      // Throws once setLoaded has run, so ids are handed out only before expansion.
      if (isLoaded) {
        throw new IllegalStateException("Node is already loaded and cleared");
      }
      return myObjects;
    }

    public int getSize() {
      return count;
    }

    public void setLoaded() {
      isLoaded = true;
      myObjects.clear();
    }

    public void add(long instance) {
      myObjects.add(instance);
      count = myObjects.size();
    }

    @Override
    public String toString() {
      return myType.getName() + instancesText(getSize()).getText();
    }
  }

  private final static class MyLongIterator extends LongIterator {

    private final LongList elements;
    /**
     * Reads the list by position; hasNext compares the position against the list's current size.
     */
    private int index = 0;

    private MyLongIterator(LongList instances) {
      elements = instances;
    }

    @Override
    public long nextLong() {
      return elements.getLong(index++);
    }

    @Override
    public boolean hasNext() {
      return index < elements.size();
    }
  }

  private static TextFragment instancesText(int number) {
    // Passes the count to the bundle message twice: once grouped with separators, for example
    // 12345 as 12,345 in locales using commas, and once raw. The leading space separates this text
    // from the type text.
    String text = UltimateProfilerBundleKt.profilerMessage("hprof.merged.instances", String.format("%,d", number), number);
    return new TextFragment(" " + text, SimpleTextAttributes.GRAYED_ATTRIBUTES);
  }
}
