/*
 * Shows a lazily loaded tree rooted at one heap instance, whose children come from the subclass's
 * load step: instances that reference a node, its dominator chain, the instances it retains, or a
 * precomputed tree of paths. init wires a Tree to an AsyncTreeModel over MyTreeModel, which calls
 * load for each expanded node on its own invoker. The cell renderer, the speed search and the copy
 * provider build each row's text the same way: an optional field prefix from appendFieldName, then
 * the snapshot's text fragments, then the retained size. Each subclass calls init from its
 * constructor, because myTree and mySnapshot are assigned only there.
 */
package com.intellij.profiler.ultimate.hprof.ui;

import com.intellij.ide.TextCopyProvider;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsSafe;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.profiler.ultimate.UltimateProfilerBundleKt.profilerMessage;
import static com.intellij.profiler.ultimate.hprof.ui.ActionsKt.installActions;
import static com.intellij.profiler.ultimate.hprof.ui.RenderUtilsKt.createTextFragments;

/**
 * T is the instance type the snapshot yields, and the type that load receives as a parent.
 */
public abstract class ReverseReferencePanel<T extends MuiInstance> extends BorderLayoutPanel implements UiDataProvider {

  protected Tree myTree;
  protected MuiSnapshot<? extends MuiType, T> mySnapshot;


  /**
   * The disposable bounds the lifetime of the AsyncTreeModel, and the REVERSE_VIEW client property
   * stores the result of shouldTryAddField for code that reads the tree's properties.
   */
  protected void init(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, Disposable disposable) {
    mySnapshot = snapshot;
    myTree = new Tree(new AsyncTreeModel(new MyTreeModel<>(snapshot, root, this::load), disposable));
    myTree.putClientProperty(TreeActionProperties.REVERSE_VIEW, shouldTryAddField());
    myTree.putClientProperty(DefaultTreeUI.AUTO_EXPAND_ALLOWED, false);
    myTree.putClientProperty(Control.Painter.KEY, Control.Painter.COMPACT);
    myTree.setCellRenderer(new ColoredTreeCellRenderer() {
      @Override
      public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // An instance with a pretty name is drawn only as that grayed name, with no field prefix,
        // no highlighting and no size.
        if (value instanceof MuiInstance) {
          String prettyName = ((MuiInstance)value).getPrettyName();
          if (prettyName != null) {
            append(prettyName, SimpleTextAttributes.GRAYED_ATTRIBUTES);
            return;
          }
        }

        // Until the snapshot is ready, only pretty-named nodes get any text.
        if (snapshot.isReady()) {
          // The root has no parent, so it never gets a field prefix.
          if (value != root && shouldTryAddField()) {
            // An instance whose type id equals the id of the CLASS type is a class object, so the
            // field that links it is labelled static.
            if (value instanceof MuiInstance && ((MuiInstance)value).getType().getId() == snapshot.getIdOfType(MuiTypes.CLASS)) {
              append(profilerMessage("hprof.object.view.static") + " ", SimpleTextAttributes.GRAYED_ATTRIBUTES);
            }
            TreePath path = tree.getPathForRow(row);
            appendFieldName(path, this::append);
          }
          createTextFragments(value, snapshot).forEach(f -> append(f.getText(), f.getAttributes()));

          // Highlighting runs before the size is appended, so the size stays outside the text that
          // the speed search matches.
          SpeedSearchUtil.applySpeedSearchHighlighting(tree, this, false, selected);
          if (value instanceof MuiInstance) {
            Long retainedSize = ((MuiInstance)value).getRetainedSize();
            if (retainedSize != null) {
              append(" " + formatNumber(retainedSize), SimpleTextAttributes.GRAYED_ATTRIBUTES);
            }
          }
        }
      }
    });

    // The search text is the field prefix plus the fragment text, without the size, so it lines up
    // with what the renderer highlights.
    TreeSpeedSearch.installOn(myTree, false, it -> {
      String string = createTextFragments(it.getLastPathComponent(), snapshot).stream()
        .map(TextFragment::getText)
        .collect(Collectors.joining());
      if (shouldTryAddField()) {
        StringBuilder sb = new StringBuilder();
        appendFieldName(it, (String s, SimpleTextAttributes a) -> sb.append(s));
        sb.append(string);
        return sb.toString();
      }
      return string;
    });

    JScrollPane pane = ScrollPaneFactory.createScrollPane(myTree);
    pane.setBorder(BorderFactory.createEmptyBorder());
    addToCenter(pane);

    // The actions get the node at the end of a path, or null when there is no path.
    installActions(myTree, view, snapshot, path -> path == null ? null : path.getLastPathComponent());
  }

  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {
    // Copy yields one line per visible row in row order, built by createText, or null when no row
    // is visible.
    sink.set(PlatformDataKeys.COPY_PROVIDER, new TextCopyProvider() {
      @Override
      public @Nullable Collection<String> getTextLinesToCopy() {
        ArrayList<String> result = new ArrayList<>();
        TreeUtil.visitVisibleRows(myTree, path -> createText(path, mySnapshot), result::add);
        return result.isEmpty() ? null : result;
      }

      @Override
      public @NotNull ActionUpdateThread getActionUpdateThread() {
        // The lines are read from the Swing tree, so the update runs on the event dispatch thread.
        return ActionUpdateThread.EDT;
      }
    });
  }

  /**
   * Builds one copy line, e.g. for a node at depth 2 with id 255: two tabs, an optional "name of "
   * prefix, the fragment text, " 0xff", then the formatted retained size.
   */
  private String createText(TreePath path, MuiSnapshot<?,?> snapshot) {
    Object value = path.getLastPathComponent();

    StringBuilder sb = new StringBuilder();

    int depth = calculateDepth(path);
    if (depth > 0) {
      sb.append(StringUtil.repeat("\t", depth));
    }

    appendFieldName(path, (String s, SimpleTextAttributes attributes) -> sb.append(s));

    sb.append(createTextFragments(value, snapshot).stream()
                .map(TextFragment::getText).collect(Collectors.joining()));

    if (!Registry.is("idea.profiler.hprof.show.objectAddress", false)) {
      Long id = null;
      if (value instanceof MuiInstance) {
        id = ((MuiInstance)value).getId();
      }
      // If a value were both an instance and a type, the type's id would win.
      if (value instanceof MuiType) {
        id = ((MuiType)value).getId();
      }

      // A null or negative id adds no address.
      if (id != null && id >= 0) {
        sb.append(" 0x")
          .append(Long.toHexString(id));
      }
    }

    if (value instanceof MuiInstance) {
      Long retainedSize = ((MuiInstance)value).getRetainedSize();
      if (retainedSize != null) {
        sb.append(" ")
          .append(formatNumber(retainedSize));
      }
    }

    return sb.toString();
  }

  /**
   * Counts ancestors: the root gives 0 and a child of the root gives 1, which is the number of
   * tabs createText adds.
   */
  private static int calculateDepth(@NotNull TreePath path) {
    int i = 0;
    for (TreePath cur = path.getParentPath(); cur != null; cur = cur.getParentPath(), i++) {
    }
    return i;
  }

  @NlsSafe
  private static String formatNumber(long number) {
    return StringUtil.formatFileSize(number);
  }

  /**
   * Emits the name of the field that the child record reports for its parent instance, then a
   * grayed localized " of ". Nothing is emitted unless the child is a MuiRecord, the parent is a
   * MuiInstance and the field is non-null.
   */
  private void appendFieldName(TreePath path, BiConsumer<? super String, ? super SimpleTextAttributes> consumer) {
    if (shouldTryAddField() && path != null) {
      Object value = path.getLastPathComponent();
      path = path.getParentPath();
      Object parentValue = path != null ? path.getLastPathComponent() : null;
      if (parentValue instanceof MuiInstance && value instanceof MuiRecord) {
        MuiField field = ((MuiRecord)value).getValueField(((MuiInstance)parentValue));
        if (field != null){
          consumer.accept(String.format("%s", field.getName()), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          consumer.accept(String.format(" %s ", profilerMessage("hprof.object.view.of")), SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
      }
    }
  }

  /**
   * Supplies the children of an expanded node and runs on the model's invoker, not on the event
   * thread; the result must not be null.
   */
  protected abstract @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent);

  /**
   * Controls field prefixes, search text and REVERSE_VIEW; Dominators and Retained return false
   * because their edges are not field references.
   */
  protected boolean shouldTryAddField() {
    return true;
  }


  /**
   * Routes child requests by node kind. Pages and fields are answered locally, and every other
   * node is cast to T and passed to the loader.
   */
  private static final class MyTreeModel<T extends MuiInstance>  extends BaseTreeModel<Object> implements InvokerSupplier {

    private final MuiSnapshot<? extends MuiType, T> mySnapshot;
    private final MuiInstance myRoot;
    private final BiFunction<? super MuiSnapshot<?, T>, ? super T, ? extends List<?>> myLoader;
    private final Invoker myInvoker;

    private MyTreeModel(MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, BiFunction<? super MuiSnapshot<?, T>, ? super T,
                                                                                                  ? extends List<?>> loader) {
      mySnapshot = snapshot;
      myRoot = root;
      myLoader = loader;
      // Unit tests load on the event dispatch thread; otherwise loading runs on a background
      // thread without a read action.
      myInvoker = ApplicationManager.getApplication().isUnitTestMode() ?
                  Invoker.forEventDispatchThread(this) :
                  Invoker.forBackgroundThreadWithoutReadAction(this);
    }

    @Override
    public boolean isLeaf(Object object) {
      // Only stubs are leaves, so every other node shows an expander until its children load, even
      // if it has none.
      if (object instanceof MuiStub) {
        return true;
      }
      return false;
    }

    @Override
    public int getChildCount(Object object) {
      // Pages report their size directly, and stubs report zero, without running the loader.
      if (object instanceof MuiPage) {
        return ((MuiPage)object).getSize();
      }

      if (object instanceof MuiStub) {
        return 0;
      }

      return super.getChildCount(object);
    }

    @Override
    public List<?> getChildren(Object parent) {
      if (parent instanceof MuiPage) {
        return Arrays.asList(((MuiPage)parent).getData());
      }

      // A field node ends the chain with no children.
      if (parent instanceof MuiField) {
        return Collections.emptyList();
      }

      return myLoader.apply(mySnapshot, ((T)parent));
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
      // Asks the snapshot for at most 1000 reverse references of the parent.
      return Arrays.asList(snapshot.getReverseReferences(parent.getId(), 1000, null));
    }
  }

  public static class Dominators<T extends MuiInstance> extends ReverseReferencePanel<T> {

    public Dominators(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiInstance root, Disposable disposable) {
      init(view, snapshot, root, disposable);
    }

    @Override
    protected @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent) {
      // Each node's only child is its immediate dominator, so expanding repeatedly walks up the
      // dominator chain until the snapshot returns null.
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
      // Largest retained size first; the visitor keeps at most limit entries in that order.
      Comparator<T> comparator = Comparator.<T, Long>comparing(MuiInstance::getRetainedSize).reversed();
      int limit = 1000;
      MuiVisitorWithComparator<T> visitor = new MuiVisitorWithComparator<>(limit, limit, comparator);
      snapshot.getRetained(parent.getId(), null, visitor);

      List<MuiInstance> list = new ArrayList<>(visitor.getResult());
      // Exactly limit results may mean more were cut off, so a leaf stub naming the limit is
      // appended; 1000 results give 1001 children.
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
     * A precomputed path tree whose root is the panel root and which supplies each node's
     * children.
     */
    private final MuiTree<T> myPaths;

    public ShortestPaths(MemoryViewTopLevelComponent view, MuiSnapshot<? extends MuiType, T> snapshot, MuiTree<T> paths, Disposable disposable) {
      myPaths = paths;
      init(view, snapshot, paths.root(), disposable);
    }

    @Override
    protected @NotNull List<?> load(MuiSnapshot<?, T> snapshot, T parent) {
      // Children come straight from the precomputed tree, so expanding a node does not query the
      // snapshot.
      return myPaths.get(parent);
    }
  }
}
