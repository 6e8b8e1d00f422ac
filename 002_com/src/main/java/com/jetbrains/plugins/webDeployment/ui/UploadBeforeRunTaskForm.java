/*
 * Form for choosing a server or group and the local paths to upload for it. The constructor builds
 * the layout, makes every change of the combo rerun updateUi, and fills a one-column
 * ValidatingTableEditor with one PathWrapper per path. Validation checks the selection first; for
 * a group it only checks that the group exists, while for a single server it checks the server and
 * then every path, marking errors and case-insensitive duplicates on their rows. getPaths and
 * getServerOrGroup read the result back.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.DynamicBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.LocalPathCellEditor;
import com.intellij.util.ui.ValidatingTableEditor;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadBeforeRunTaskForm implements Disposable {
  private JPanel myContentPane;
  private JPanel myTablePanel;
  private WebServerCombo myServerCombo;
  private final ValidatingTableEditor<PathWrapper> myTableEditor;
  private final Project myProject;

  private void createUIComponents() {
    myServerCombo = new WebServerCombo(true, -1, true, true);
    // Width is fixed at 200 while the combo keeps its own preferred height.
    myServerCombo.setPreferredSize(new Dimension(200, myServerCombo.getPreferredSize().height));
  }

  /**
   * Mutable row holder so the table editor can edit a row's path in place; a clone shares only the
   * immutable String, so edits to a copy don't reach the original.
   */
  private static final class PathWrapper implements Cloneable {
    public String path;

    private PathWrapper(String path) {
      this.path = path;
    }

    @Override
    public PathWrapper clone() {
      try {
        return (PathWrapper) super.clone();
      }
      catch (CloneNotSupportedException e) {
        // The class implements Cloneable, so super.clone() does not throw and this branch is not
        // reached.
        return null;
      }
    }
  }

  public UploadBeforeRunTaskForm(final Project project, List<String> rootPaths, @Nullable final ServerOrGroup serverOrGroup) {
    // Must run first: it creates myServerCombo, which the next lines use.
    setupUI();
    myServerCombo.setProject(project);
    myServerCombo.resetToServerOrGroup(serverOrGroup);
    myServerCombo.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateUi();
      }
    });
    final ArrayList<PathWrapper> wrappers = new ArrayList<>(rootPaths.size());
    for (String path : rootPaths) {
      wrappers.add(new PathWrapper(path));
    }
    myProject = project;
    myTableEditor = new ValidatingTableEditor<>() {
      @Override
      protected PathWrapper cloneOf(final PathWrapper pathWrapper) {
        return pathWrapper.clone();
      }

      @Override
      protected PathWrapper createItem() {
        // New rows start with an empty path, which validation reports as empty until filled in.
        return new PathWrapper("");
      }

      @Nullable
      @Override
      protected Pair<String, Fix> validate(List<? extends PathWrapper> items, List<? super String> messages) {
        return UploadBeforeRunTaskForm.this.validate(items, messages);
      }
    };
    myTablePanel.add(myTableEditor.getContentPane(), BorderLayout.CENTER);
    myTableEditor.setModel(new ColumnInfo[]{new LocalPathColumn()}, wrappers);
    // A null header hides the single column's title.
    myTableEditor.setTableHeader(null);
  }

  /** The form's layout: the server or group selector above the table of paths. */
  private void setupUI() {
    createUIComponents();
    myTablePanel = new JPanel(new BorderLayout());
    myContentPane = new JPanel(new BorderLayout(0, 4));
    myContentPane.add(myServerCombo, BorderLayout.NORTH);
    myContentPane.add(myTablePanel, BorderLayout.CENTER);
  }

  public JComponent getContentPane() {
    return myContentPane;
  }

  @Nullable
  private Pair<String, ValidatingTableEditor.Fix> validate(List<? extends PathWrapper> paths, List<? super String> messages) {
    final PublishConfig config = PublishConfig.getInstance(myProject);
    final ServerOrGroup serverOrGroup = getServerOrGroup();
    if (! serverOrGroup.hasServer() && ! serverOrGroup.hasGroup()) {
      return Pair.create(WDBundle.message("server.is.not.specified"), null);
    }
    // For a group only its existence is checked; the paths are not validated and no row messages
    // are set.
    if (serverOrGroup.hasGroup()) {
      Pair<WebServerGroupingWrap, WebServerConfig> pair = GroupedServersConfigManager.getInstance(myProject)
        .findByName(serverOrGroup.getGroupName());
      if (pair == null || pair.first == null) {
        return Pair.create(WDBundle.message("group.0.not.found", serverOrGroup.getGroupName()), null);
      }
    } else {
      final WebServerConfig server =
        GroupedServersConfigManager.getInstance(myProject).findServer(serverOrGroup.getServerId());
      if (server == null) {
        return Pair.create(WDBundle.message("server.not.exists", serverOrGroup.getServerName()), null);
      }
      final String s = server.validateFast();
      if (s != null) {
        return Pair.create(WDBundle.message("server.invalid", server.getName(), s), null);
      }

      // Keys are lower-cased with the platform separator turned into '/', so on a system whose
      // separator is '\' the rows "C:\Work\a" and "c:/work/a" share the key "c:/work/a" and are
      // both flagged as duplicates.
      Map<String, PathWrapper> map = new HashMap<>();
      String generalMessage = null;
      for (int i = 0; i < paths.size(); i++) {
        PathWrapper wrapper = paths.get(i);
        String errorText = validate(wrapper.path, config, server);
        // messages must already hold one slot per row, since List.set throws for an index past its
        // end.
        messages.set(i, errorText);
        // Only the first non-null path error becomes the overall result; duplicate marks never set
        // it, so rows that are merely duplicates leave the overall result null.
        if (generalMessage == null) {
          generalMessage = errorText;
        }

        if (StringUtil.isNotEmpty(wrapper.path)) {
          String key = StringUtil.toLowerCase(wrapper.path).replace(File.separatorChar, '/');
          PathWrapper existingPathEntry = map.put(key, wrapper);
          if (existingPathEntry != null) {
            // PathWrapper keeps Object.equals, so indexOf finds the earlier row holding that exact
            // object.
            int topEntryIndex = paths.indexOf(existingPathEntry);
            if (messages.get(topEntryIndex) == null) {
              // An earlier, more specific error on a row is kept rather than overwritten by the
              // duplicate mark.
              messages.set(topEntryIndex, WDBundle.message("duplicate.local.path"));
            }
            if (messages.get(i) == null) {
              messages.set(i, WDBundle.message("duplicate.local.path"));
            }
          }
        }
      }

      if (generalMessage != null) {
        return Pair.create(generalMessage, null);
      }
    }
    return null;
  }

  @Nullable
  private static String validate(String localPath, PublishConfig config, WebServerConfig server) {
    // Checks run in order (empty, not absolute, not found locally, no mapping) and the first
    // failing one's message is returned.
    if (StringUtil.isEmpty(localPath)) {
      return WDBundle.message("upload.path.is.empty");
    }
    File file = new File(localPath);
    if (! file.isAbsolute()) {
      return WDBundle.message("path.is.not.absolute", localPath);
    }
    final LocalFileSystem lfs = LocalFileSystem.getInstance();
    VirtualFile vf = lfs.findFileByPath(localPath);
    if (vf == null) {
      return WDBundle.message("local.item.not.found", localPath);
    }
    final boolean isMappingExist = PublishActionUtil.checkMapping(config, server, localPath, true);
    if (! isMappingExist) {
      return WDBundle.message("no.relevant.mapping.for.0", localPath);
    }
    return null;
  }

  /**
   * Rows left blank are dropped, so an added but unfilled row does not reach the result.
   */
  public List<String> getPaths() {
    final List<PathWrapper> paths = myTableEditor.getItems();
    List<String> result = new ArrayList<>(paths.size());
    for (PathWrapper path : paths) {
      if (StringUtil.isNotEmpty(path.path)) {
        result.add(path.path);
      }
    }
    return result;
  }

  @NotNull
  public ServerOrGroup getServerOrGroup() {
    return myServerCombo.getSelected();
  }

  public JComponent getPreferredFocusedComponent() {
    return myTableEditor.getPreferredFocusedComponent();
  }

  public void updateUi() {
    // Runs on every combo change so the table's messages follow the newly selected server or
    // group.
    myTableEditor.updateMessage(-1, null);
  }

  @Override
  public void dispose() {
    // Only the combo is handed to the Disposer here.
    Disposer.dispose(myServerCombo);
  }

  private final class LocalPathColumn extends ColumnInfo<PathWrapper, String> implements ValidatingTableEditor.RowHeightProvider {
    private LocalPathColumn() {
      super(WDBundle.message("local.path.column.name"));
    }

    @Override
    public String valueOf(PathWrapper pathWrapper) {
      return pathWrapper.path;
    }

    @Override
    public void setValue(PathWrapper pathWrapper, String value) {
      pathWrapper.path = value;
    }

    @Override
    public TableCellEditor getEditor(PathWrapper pathWrapper) {
      // A fresh editor is built on each request, tied to the form's project.
      return new LocalPathCellEditor(myProject);
    }

    @Override
    public boolean isCellEditable(PathWrapper pathWrapper) {
      return true;
    }

    /**
     * Rows take a plain JTextField's preferred height plus one pixel, so a row matches the height
     * of a text field editor.
     */
    public int getRowHeight() {
      final JTextField commentField = new JTextField();
      return commentField.getPreferredSize().height + 1;
    }
  }
}
