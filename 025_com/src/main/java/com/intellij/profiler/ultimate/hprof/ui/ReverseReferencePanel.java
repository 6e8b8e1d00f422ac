/*
 * Shows, as a lazily loaded tree, the objects leading back to one heap snapshot instance. The four
 * nested subclasses build it as referrers, the dominator chain, retained objects, or precomputed
 * shortest paths. Each subclass constructor calls init, which wraps a private model in an
 * AsyncTreeModel so that child loading through the subclass's load runs on the model's invoker.
 * Rendering, speed search and the copy provider all build text from createTextFragments plus an
 * optional field-name prefix taken from the parent/child pair in the tree path.
 */
package com.intellij.profiler.ultimate.hprof.ui;

import com.intellij.ide.TextCopyProvider;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.ValueKey;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profiler.ultimate.hprof.api.MuiField;
import com.intellij.profiler.ultimate.hprof.api.MuiInstance;
import com.intellij.profiler.ultimate.hprof.api.MuiPage;
import com.intellij.profiler.ultimate.hprof.api.MuiRecord;
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot;
import com.intellij.profiler.ultimate.hprof.api.MuiStub;
import com.intellij.profiler.ultimate.hprof.api.MuiTree;
import com.intellij.profiler.ultimate.hprof.api.MuiType;
import com.intellij.profiler.ultimate.hprof.api.MuiTypes;
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.BaseTreeModel;
import com.intellij.ui.tree.ui.Control;
import com.intellij.ui.tree.ui.DefaultTreeUI;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.concurrency.Invoker;
import com.intellij.util.concurrency.InvokerSupplier;
import com.intellij.util.ui.components.BorderLayoutPanel;
import com.intellij.util.ui.tree.TreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.profiler.ultimate.UltimateProfilerBundleKt.profilerMessage;
import static com.intellij.profiler.ultimate.hprof.ui.ActionsKt.installActions;
import static com.intellij.profiler.ultimate.hprof.ui.RenderUtilsKt.createTextFragments;

public abstract class ReverseReferencePanel<T extends MuiInstance> extends BorderLayoutPanel implements DataProvider {
  /**
   * Set only by init; stays null until a subclass constructor calls it.
   */
  protected Tree myTree;
  protected MuiSnapshot<? extends MuiType, T> mySnapshot;

  // should be called manually in constructor
  protected void init(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, Disposable disposable) {
    mySnapshot = snapshot;
    // Passing this::load makes every expansion of a non-page, non-field node call back into the
    // subclass, on the model's invoker thread rather than the caller's.
    myTree = new Tree(new AsyncTreeModel(new MyTreeModel<>(snapshot, root, this::load), disposable));
    // Tells the installed tree actions whether this view shows field-of relationships; Dominators
    // and Retained turn this off.
    myTree.putClientProperty(TreeActionProperties.REVERSE_VIEW, shouldTryAddField());
    myTree.putClientProperty(DefaultTreeUI.AUTO_EXPAND_ALLOWED, false);
    myTree.putClientProperty(Control.Painter.KEY, Control.Painter.COMPACT);
    myTree.setCellRenderer(new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // A non-null pretty name replaces all other rendering for that node, including field
        // prefix and retained size.
        if (value instanceof MuiInstance) {
          @NlsSafe String prettyName = ((MuiInstance)value).getPrettyName();
          if (prettyName != null) {
            append(prettyName, SimpleTextAttributes.GRAYED_ATTRIBUTES);
            return;
          }
        }

        // Until the snapshot is ready, nodes without a pretty name render as empty cells.
        if (snapshot.isReady()) {
          // The root has no parent in the path, so no field prefix applies to it.
          if (value != root && shouldTryAddField()) {
            // An instance whose type id equals the snapshot's CLASS type id is a class object, so
            // the field it holds is marked as static.
            if (value instanceof MuiInstance && ((MuiInstance)value).getType().getId() == snapshot.getIdOfType(MuiTypes.CLASS)) {
              append(profilerMessage("hprof.object.view.static") + " ", SimpleTextAttributes.GRAYED_ATTRIBUTES);
            }
            TreePath path = tree.getPathForRow(row);
            appendFieldName(path, this::append);
          }

          createTextFragments(value, snapshot)
            .forEach((TextFragment f) -> append(f.getText(), f.getAttributes()));
          // Highlighting runs after all searchable fragments are appended, so matches in the field
          // prefix are highlighted too; the retained size added next is not part of the
          // speed-search text.
          SpeedSearchUtil.applySpeedSearchHighlighting(tree, this, false, selected);

          if (value instanceof MuiInstance) {
            Long retainedSize = ((MuiInstance)value).getRetainedSize();
            if (retainedSize != null) append(" " + formatNumber(retainedSize), SimpleTextAttributes.GRAYED_ATTRIBUTES);
          }
        }
      }
    });

    new TreeSpeedSearch(myTree, path -> {
      // Builds the same text the renderer shows, minus the static marker and retained size, so
      // speed search matches what the user reads.
      String string = createTextFragments(path.getLastPathComponent(), snapshot).stream().map(TextFragment::getText).collect(Collectors.joining());
      if (shouldTryAddField()) {
        StringBuilder sb = new StringBuilder();
        appendFieldName(path, (s, attr) -> sb.append(s));
        sb.append(string);
        return sb.toString();
      }
      return string;
    });

    JScrollPane pane = ScrollPaneFactory.createScrollPane(myTree);
    pane.setBorder(BorderFactory.createEmptyBorder());
    addToCenter(pane);

    // Actions resolve a selected path to its last node, or to null when nothing is selected.
    installActions(myTree, view, snapshot, path -> path == null ? null : path.getLastPathComponent());
  }

  @Override
  public @Nullable Object getData(@NotNull @NonNls String dataId) {
    return ValueKey.match(dataId)
                   .ifEq(PlatformDataKeys.COPY_PROVIDER).then(new TextCopyProvider() {
        @Nullable
        @Override
        public Collection<String> getTextLinesToCopy() {
          ArrayList<String> result = new ArrayList<>();
          // Only rows currently visible, meaning expanded, are copied, one line each, in display
          // order.
          TreeUtil.visitVisibleRows(myTree, path -> createText(path, mySnapshot), result::add);
          // Returning null on an empty tree leaves the copy action with nothing to copy rather
          // than an empty list.
          return result.isEmpty() ? null : result;
        }
      })
                   .orNull();
  }

  private String createText(TreePath path, MuiSnapshot<?, ?> snapshot) {
    Object value = path.getLastPathComponent();

    StringBuilder sb = new StringBuilder();
    // Depth counts ancestors, so the root gets no indent; a path root, A, B gives depth 2 and two
    // leading tabs, keeping the copied text shaped like the tree.
    int depth = calculateDepth(path);
    if (depth > 0) {
      sb.append(StringUtil.repeat("\t", depth));
    }

    appendFieldName(path, (s, attributes) -> sb.append(s));
    sb.append(createTextFragments(value, snapshot).stream()
                                                  .map((TextFragment f) -> f.getText())
                                                  .collect(Collectors.joining()));

    if (!Registry.is("idea.profiler.hprof.show.objectAddress", false)) {
      Long id = null;
      if (value instanceof MuiInstance) id = ((MuiInstance)value).getId();
      if (value instanceof MuiType) id = ((MuiType)value).getId();
      if (id != null && id >= 0) sb.append(" 0x").append(Long.toHexString(id));
    }

    if (value instanceof MuiInstance) {
      Long retainedSize = ((MuiInstance)value).getRetainedSize();
      // Retained size comes last so the copied line matches the rendered one, with the id inserted
      // before it.
      if (retainedSize != null) sb.append(" ").append(formatNumber(retainedSize));
    }

    return sb.toString();
  }

  /**
   * Walks parent paths until null; a one-element path returns 0.
   */
  private static int calculateDepth(@NotNull TreePath path) {
    int i = 0;
    TreePath cur = path.getParentPath();
    while (cur != null) {
      cur = cur.getParentPath();
      i += 1;
    }
    return i;
  }

  private static @NlsSafe String formatNumber(long number) {
    // Sizes are shown as file-size strings, for example a byte count in the thousands reads as
    // kilobytes.
    return StringUtil.formatFileSize(number);
  }

  /**
   * Emits nothing unless the view allows fields and the node has a parent instance; the child must
   * be a record whose field, resolved against the parent, is non-null.
   */
  private void appendFieldName(TreePath path, BiConsumer<? super String, ? super SimpleTextAttributes> consumer) {
    if (shouldTryAddField() && path != null) {
      Object value = path.getLastPathComponent();
      path = path.getParentPath();
      Object parentValue = path == null ? null : path.getLastPathComponent();
      if (parentValue instanceof MuiInstance && value instanceof MuiRecord) {
        // The child record is asked which of its fields holds the parent instance, giving text
        // such as "next of" followed by the child's own text.
        MuiField field = ((MuiRecord)value).getValueField((MuiInstance)parentValue);
        if (field != null) {
          consumer.accept(String.format("%s", field.getName()), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          consumer.accept(String.format(" %s ", profilerMessage("hprof.object.view.of")), SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
      }
    }
  }

  /**
   * Returns the children of parent; called from the tree model's invoker thread, never with a page
   * or field node.
   */
  protected abstract @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent);

  protected boolean shouldTryAddField() { return true; }

  private static final class MyTreeModel<T extends MuiInstance> extends BaseTreeModel<Object> implements InvokerSupplier {
    private final MuiSnapshot<? extends MuiType, T> mySnapshot;
    private final MuiInstance myRoot;
    private final BiFunction<? super MuiSnapshot<?, T>, ? super T , ? extends List<?>> myLoader;
    private final Invoker myInvoker;

    private MyTreeModel(MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, BiFunction<? super MuiSnapshot<?, T>, ? super T , ? extends List<?>> loader) {
      mySnapshot = snapshot;
      myRoot = root;
      myLoader = loader;
      // Unit tests load children on the event dispatch thread so tree contents are available
      // synchronously; otherwise loading runs in the background without a read action.
      myInvoker = ApplicationManager.getApplication().isUnitTestMode() ? Invoker.forEventDispatchThread(this) :
                  Invoker.forBackgroundThreadWithoutReadAction(this);
    }

    @Override
    public boolean isLeaf(Object object) {
      if (object instanceof MuiStub) return true;
      // instance can have reverse references so it never leaf
      return false;
    }

    @Override
    public int getChildCount(Object object) {
      // A page reports its size without materializing its data array.
      if (object instanceof MuiPage) return ((MuiPage)object).getSize();
      if (object instanceof MuiStub) return 0;
      return super.getChildCount(object);
    }

    @Override
    public List<?> getChildren(Object parent) {
      // Pages expand to the data they already hold; loading happens only for other nodes.
      if (parent instanceof MuiPage) return Arrays.asList(((MuiPage)parent).getData());
      if (parent instanceof MuiField) return Collections.emptyList();
      // Any other node is cast unchecked to T, so every non-page, non-field, non-stub node in the
      // tree must be an instance of T.
      return myLoader.apply(mySnapshot, (T)parent);
    }

    @Override
    public @NotNull Invoker getInvoker() {
      return myInvoker;
    }

    @Override
    public Object getRoot() {
      return myRoot;
    }
  }

  public static class Simple<T extends MuiInstance> extends ReverseReferencePanel<T> {
    public Simple(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, Disposable disposable) {
      init(view, snapshot, root, disposable);
    }

    @Override
    protected @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent) {
      // Children are the referrers of parent, at most 1000 per request.
      return Arrays.asList(snapshot.getReverseReferences(parent.getId(), 1000, null));
    }
  }

  public static class Dominators<T extends MuiInstance> extends ReverseReferencePanel<T> {
    public Dominators(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, Disposable disposable) {
      init(view, snapshot, root, disposable);
    }

    @Override
    protected @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent) {
      // Each node has at most one child, its immediate dominator, so expanding repeatedly walks up
      // the dominator chain until getDominator returns null.
      Long dominator = snapshot.getDominator(parent.getId(), null);
      return dominator == null ? Collections.emptyList() : Collections.singletonList(snapshot.getInstanceById(dominator));
    }

    @Override
    protected boolean shouldTryAddField() {
      return false;
    }
  }

  public static class Retained<T extends MuiInstance> extends ReverseReferencePanel<T> {
    public Retained(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, Disposable disposable) {
      init(view, snapshot, root, disposable);
    }

    @Override
    protected @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent) {
      // Orders by retained size, largest first.
      Comparator<T> comparator = Comparator.<T, Long>comparing(MuiInstance::getRetainedSize).reversed();
      int limit = 1000;
      MuiVisitorWithComparator<T> visitor = new MuiVisitorWithComparator<>(limit, limit, comparator);
      snapshot.getRetained(parent.getId(), null, visitor);
      List<MuiInstance> list = new ArrayList<>(visitor.getResult());
      // Reaching exactly the limit is taken to mean results were cut off, so a stub leaf is added;
      // the stub has no children because isLeaf and getChildCount treat it as empty.
      if (list.size() == limit) {
        list.add(new MuiStub(String.format(profilerMessage("hprof.stub.first.results"), limit)));
      }
      return list;
    }

    @Override
    protected boolean shouldTryAddField() {
      return false;
    }
  }

  public static class ShortestPaths<T extends MuiInstance> extends ReverseReferencePanel<T> {
    /**
     * Precomputed path tree; load only looks nodes up in it and never queries the snapshot.
     */
    private final MuiTree<T> myPaths;

    public ShortestPaths(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiTree<T> paths, Disposable disposable) {
      // Assigned before init, because init installs this::load and the tree may request children
      // through it as soon as the model exists.
      myPaths = paths;
      init(view, snapshot, paths.root(), disposable);
    }

    @Override
    protected @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent) {
      return myPaths.get(parent);
    }
  }
}
