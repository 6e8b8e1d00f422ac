// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.holders.EditorHolderFactory;
import com.intellij.diff.tools.util.DiffSplitter;
import com.intellij.diff.util.Side;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/** A diff viewer of two sides, each in an editor holder made by the factory. The diff is computed when it opens and when asked again, on the Swing thread. */
public abstract class TwosideDiffViewer<T extends EditorHolder> implements FrameDiffTool.DiffViewer, Disposable {
  protected static final Logger LOG = Logger.getInstance(TwosideDiffViewer.class);
  protected final DiffContext myContext;
  protected final ContentDiffRequest myRequest;
  protected final SimpleDiffPanel myPanel = new SimpleDiffPanel();
  protected final TwosideContentPanel myContentPanel;
  private final List<T> myHolders = new ArrayList<>();
  private Side myCurrentSide = Side.LEFT;

  public TwosideDiffViewer(DiffContext context, ContentDiffRequest request, EditorHolderFactory<T> factory) {
    myContext = context;
    myRequest = request;
    for (DiffContent content : request.getContents()) {
      T holder = factory.create(content, context);
      Disposer.register(this, holder);
      myHolders.add(holder);
    }
    myContentPanel = new TwosideContentPanel(myHolders);
    myPanel.add(myContentPanel, BorderLayout.CENTER);
    com.intellij.ide.DataManager.registerDataProvider(myPanel, this::getData);
  }

  public static <T extends EditorHolder> boolean canShowRequest(DiffContext context, DiffRequest request, EditorHolderFactory<T> factory) {
    if (!(request instanceof ContentDiffRequest r) || r.getContents().size() != 2) return false;
    for (DiffContent content : r.getContents()) if (!factory.canShowContent(content, context)) return false;
    return true;
  }

  /** Opens the viewer: its init, then the first diff. */
  public void init() {
    onInit();
    rediff();
  }

  protected void onInit() {
  }

  protected void onDispose() {
  }

  protected void onSlowRediff() {
  }

  protected abstract Runnable performRediff(ProgressIndicator indicator);

  /** Computes the diff again and shows it, on the Swing thread after what is queued there (as a grid's rows), in order. */
  public void rediff() {
    javax.swing.SwingUtilities.invokeLater(() -> performRediff(new EmptyProgressIndicator()).run());
  }

  protected List<AnAction> createToolbarActions() {
    return new ArrayList<>();
  }

  protected JComponent getStatusPanel() {
    return null;
  }

  public List<T> getEditorHolders() {
    return myHolders;
  }

  public Side getCurrentSide() {
    return myCurrentSide;
  }

  public void setCurrentSide(Side side) {
    myCurrentSide = side;
  }

  public T getCurrentEditorHolder() {
    return myHolders.get(myCurrentSide.getIndex());
  }

  public Object getData(String dataId) {
    return null;
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void dispose() {
    onDispose();
  }

  /** The viewer's panel with its notices. */
  public static class SimpleDiffPanel extends JPanel {
    private final JPanel myNotifications = new JPanel(new GridLayout(0, 1));

    public SimpleDiffPanel() {
      super(new BorderLayout());
      add(myNotifications, BorderLayout.NORTH);
    }

    public void addNotification(JComponent notification) {
      myNotifications.add(notification);
    }

    public void resetNotifications() {
      myNotifications.removeAll();
    }
  }

  /** The two sides with the divider's painter between them. */
  public static class TwosideContentPanel extends JPanel {
    private DiffSplitter.Painter myPainter;

    public TwosideContentPanel(List<? extends EditorHolder> holders) {
      super(new GridLayout(1, 0));
      for (EditorHolder holder : holders) add(holder.getComponent());
    }

    public void setPainter(DiffSplitter.Painter painter) {
      myPainter = painter;
    }
  }
}
