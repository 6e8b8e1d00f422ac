/*
 * Shows a container's file system as a lazily filled Swing tree and returns the chosen entries as
 * virtual files. Listings come from running ls inside the container through the runtime, waiting
 * up to 30 seconds. load replaces a node's children and marks the node as loaded, so each folder
 * is listed once until a refresh. Folders get a placeholder child so they can be expanded before
 * they are listed. Double-click or Enter runs every registered OK action. ContainerFile builds its
 * path from its chain of parents and reads content from the engine's tar archive of that path.
 */
package com.intellij.docker.view;

import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.jetbrains.annotations.NotNull;

/**
 * A tree of a container's files. A folder's entries are listed in the container ({@code ls -1Ap}, a folder's name ends
 * with {@code /}) when it is first expanded; the root's are listed in the background, and the callback runs on the
 * event thread once they are shown.
 */
public class DockerFileChooser extends JPanel implements Disposable {
  private static final Logger LOG = Logger.getInstance(DockerFileChooser.class);

  private final DockerApplicationRuntime myRuntime;
  /**
   * The root is "/" with no parent, which getPath relies on to stop the chain.
   */
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode(new ContainerFile(null, "/", true));
  private final JTree myTree = new JTree(new DefaultTreeModel(myRoot));
  /**
   * Copy-on-write, so an action can be added while the actions are being run.
   */
  private final List<Runnable> myOkActions = new CopyOnWriteArrayList<>();

  public DockerFileChooser(@NotNull Project project, @NotNull DockerApplicationRuntime runtime, boolean chooseMultiple,
                           @NotNull Runnable onReady) {
    super(new BorderLayout());
    myRuntime = runtime;
    // chooseMultiple picks discontiguous multi-selection, otherwise only one path can be selected.
    myTree.getSelectionModel().setSelectionMode(chooseMultiple ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
                                                               : TreeSelectionModel.SINGLE_TREE_SELECTION);
    myTree.addTreeWillExpandListener(new TreeWillExpandListener() {
      @Override
      public void treeWillExpand(TreeExpansionEvent event) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
        // This runs on the event thread, so listing an unloaded folder blocks it for up to the
        // 30-second wait. A failed listing returns null, which leaves the placeholder in place and
        // the folder not loaded.
        if (!((ContainerFile)node.getUserObject()).myLoaded) load(node, listFiles(node));
      }

      @Override
      public void treeWillCollapse(TreeExpansionEvent event) {
      }
    });
    myTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Only a double-click counts. Single clicks just change the selection.
        if (e.getClickCount() == 2) runOkActions();
      }
    });
    myTree.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) runOkActions();
      }
    });
    add(new JScrollPane(myTree), BorderLayout.CENTER);
    // The root is listed on a pooled thread. The tree update and onReady run later on the event
    // thread, so onReady sees the root's children.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      List<ContainerFile> files = listFiles(myRoot);
      ApplicationManager.getApplication().invokeLater(() -> {
        load(myRoot, files);
        onReady.run();
      });
    });
  }

  public JTree getTree() {
    return myTree;
  }

  public void addOkAction(@NotNull Runnable action) {
    myOkActions.add(action);
  }

  private void runOkActions() {
    for (Runnable action : myOkActions) action.run();
  }

  /** The container's name (its id while the engine has given none), fit for a folder's name. */
  public String getSanitizedContainerName() {
    // Uses the container's name, or its id when the name is null, with a leading "/" trimmed.
    // Every character outside letters, digits, ".", "_" and "-" becomes "_", so "/my app:1" gives
    // "my_app_1".
    String name = StringUtil.trimStart(StringUtil.notNullize(myRuntime.getContainerName(), myRuntime.getContainerId()), "/");
    return name.replaceAll("[^A-Za-z0-9._-]", "_");
  }

  public VirtualFile @NotNull [] getSelectedFiles() {
    List<VirtualFile> result = new ArrayList<>();
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths != null) {
      // The user object of each selected node is taken as its ContainerFile.
      for (TreePath path : paths) result.add((ContainerFile)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
    }
    return result.toArray(VirtualFile[]::new);
  }

  @NotNull
  public List<String> getSelectedPaths() {
    List<String> result = new ArrayList<>();
    for (VirtualFile file : getSelectedFiles()) result.add(file.getPath());
    return result;
  }

  public AnAction createRefreshAction() {
    return new DumbAwareAction(() -> "Refresh", () -> "Reload the container's files", AllIcons.Actions.Refresh) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Relists only the root, on the calling thread. The root's children are replaced with new,
        // unloaded nodes, so subfolders are listed again when they are next expanded.
        load(myRoot, listFiles(myRoot));
      }
    };
  }

  private List<ContainerFile> listFiles(DefaultMutableTreeNode node) {
    ContainerFile folder = (ContainerFile)node.getUserObject();
    List<ContainerFile> result = new ArrayList<>();
    try {
      // -1 prints one entry per line, -A includes hidden entries but not "." and "..", and -p
      // appends "/" to folders. The output is decoded as UTF-8.
      byte[] out = myRuntime.captureExecOutput(new String[]{"ls", "-1Ap", folder.getPath()}, false)
        .get(30, TimeUnit.SECONDS);
      for (String line : StringUtil.splitByLines(new String(out, StandardCharsets.UTF_8))) {
        // The lines "etc/" and "hosts" become a folder named etc and a file named hosts.
        boolean directory = line.endsWith("/");
        String name = StringUtil.trimEnd(line, "/");
        // Empty lines produce no entry.
        if (!name.isEmpty()) result.add(new ContainerFile(folder, name, directory));
      }
    }
    catch (Exception e) {
      // Any failure, including the timeout, is logged. Returning null tells load to leave the node
      // unchanged.
      LOG.warn(e);
      return null;
    }
    return result;
  }

  private void load(DefaultMutableTreeNode node, List<ContainerFile> files) {
    // A null listing keeps the node's old children and its loaded flag.
    if (files == null) return;
    node.removeAllChildren();
    for (ContainerFile file : files) {
      // Only folders allow children.
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(file, file.isDirectory());
      // The "..." child makes a folder show as expandable before it has been listed. load removes
      // it when the real entries arrive.
      if (file.isDirectory()) child.add(new DefaultMutableTreeNode("..."));
      node.add(child);
    }
    ((ContainerFile)node.getUserObject()).myLoaded = true;
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(node);
  }

  @Override
  public void dispose() {
  }

  /** A file of the container; its content is read through the engine's archive of it. */
  private final class ContainerFile extends VirtualFile {
    private final ContainerFile myParent;
    private final String myName;
    private final boolean myDirectory;
    private boolean myLoaded;

    ContainerFile(ContainerFile parent, String name, boolean directory) {
      myParent = parent;
      myName = name;
      myDirectory = directory;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String getPath() {
      // The root is "/". A child of the root skips its parent's path to avoid "//", giving "/etc".
      // Deeper entries append to their parent's path, giving "/etc/hosts".
      if (myParent == null) return "/";
      return (myParent.myParent == null ? "" : myParent.getPath()) + "/" + myName;
    }

    @Override
    public boolean isDirectory() {
      return myDirectory;
    }

    @Override
    public VirtualFile getParent() {
      return myParent;
    }

    @Override
    public boolean isValid() {
      // Entries are always reported as valid.
      return true;
    }

    @Override
    public InputStream getInputStream() throws IOException {
      // The engine returns a tar archive of the path. The stream is advanced to the first
      // regular-file entry and returned positioned there, so the caller reads that entry's bytes
      // and must close the stream.
      TarArchiveInputStream tar = new TarArchiveInputStream(myRuntime.getAgentApplication().copyArchiveFromContainer(getPath()));
      try {
        for (TarArchiveEntry entry = tar.getNextTarEntry(); entry != null; entry = tar.getNextTarEntry()) {
          if (entry.isFile()) return tar;
        }
      }
      catch (IOException e) {
        // The archive is closed before the read error is passed on.
        tar.close();
        throw e;
      }
      tar.close();
      // An archive with no regular-file entry, such as a folder's, is closed and reported as an
      // IOException.
      throw new IOException("No file at " + getPath());
    }

    @Override
    public String toString() {
      return myName;
    }
  }
}
