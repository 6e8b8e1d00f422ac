/*
 * Actions that create a database data source from a local file or directory path. Each subclass
 * gathers a starting path and passes it to newDataSourceFromFileInput. That path comes from a file
 * chooser, from the single selected storage file, or is a placeholder name inside a chosen
 * directory. The method opens a URL dialog whose name field holds the path, resolved against an
 * optional base directory. The dialog picks the driver whose Dbms matches the file's storage type
 * and builds the JDBC URL from the first parser that accepts file or directory locations. The
 * supplied factory is wrapped so that the group name is set before creation and the file system is
 * refreshed afterwards.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeView;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AddDataSourceFromPath extends DumbAwareAction {
  /**
   * Factory that each subclass's actionPerformed hands to newDataSourceFromFileInput.
   */
  final DatabaseViewActions.DataSourceFactory myFactory;

  public AddDataSourceFromPath(@Nls @NotNull String text,
                               @Nls @NotNull String desc,
                               @NotNull Icon icon,
                               @NotNull DatabaseViewActions.DataSourceFactory factory) {
    super(text, desc, icon);
    myFactory = factory;
  }

  /**
   * Resolves path against base unless base is null or path is already absolute. For example, base
   * "/proj" and "db/app.sqlite" give "/proj/db/app.sqlite" with forward slashes.
   */
  @NotNull
  private static String getPath(@Nullable String base, @NotNull String path) {
    return base == null || FileUtil.isAbsolute(path)
                    ? path
                    : FileUtil.toSystemIndependentName(FileUtil.join(base, path));
  }

  /**
   * Inverse of getPath: expresses path relative to base, falling back to the unchanged path when
   * FileUtil cannot compute a relative one.
   */
  @NotNull
  private static String getRelative(@Nullable String base, @NotNull String path) {
    return base == null ? path : ObjectUtils.chooseNotNull(FileUtil.getRelativePath(new File(base), new File(path)), path);
  }

  /**
   * The descriptor allows both files and folders. The chooser starts at cur only if that path
   * resolves to an existing VirtualFile, and a cancelled dialog yields null.
   */
  @Nullable
  private static String chooseFile(@NotNull Project project, @Nullable String cur) {
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, false, false, false, false);
    descriptor.setTitle(DatabaseBundle.message("data.source.from.path.location"));
    VirtualFile file = FileChooser.chooseFile(
      descriptor, project, cur == null ? null : LocalFileSystem.getInstance().findFileByPath(cur)
    );
    return file == null ? null : file.getCanonicalPath();
  }

  public static void newDataSourceFromFileInput(@NotNull final Project project, @Nullable final String basePath, @NotNull String path,
                                               final @NotNull DatabaseViewActions.DataSourceFactory factory, @Nullable final String groupName) {
    // The group name is set before the caller's factory runs, so the created data source already
    // carries it. The virtual file system is then refreshed asynchronously.
    DatabaseViewActions.DataSourceFactory adjustedFactory = (facade, manager, dataSource) -> {
      dataSource.setGroupName(groupName);
      factory.create(facade, manager, dataSource);
      VirtualFileManager.getInstance().refreshWithoutFileWatcher(true);
    };
    new AddDataSourceFromUrl.MyDialog(project, adjustedFactory) {
      {
        setTitle(DatabaseBundle.message("new.data.source.title"));
        getNameLabel().setText(UIUtil.replaceMnemonicAmpersand(DatabaseBundle.message("new.data.source.path")));
        // The field's grid constraints must be read while it is still inside the grid. Adding it
        // to the Box removes it from the parent, and the Box then takes its place under the same
        // constraints.
        JComponent parent = (JComponent)getNameField().getParent();
        GridLayoutManager layout = (GridLayoutManager)parent.getLayout();
        GridConstraints constraints = layout.getConstraintsForComponent(getNameField());
        JComponent panel = new Box(BoxLayout.X_AXIS);
        panel.add(getNameField());
        JButton button = new FixedSizeButton(getNameField());
        panel.add(button);

        parent.add(panel, constraints);
        // An empty path leaves the field as the dialog initialised it. useClipboardText below
        // permits clipboard text only in that case.
        if (!StringUtil.isEmpty(path)) {
          getNameField().setText(path);
        }
        button.setAction(new AbstractAction(null, AllIcons.General.Ellipsis) {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Browsing starts from the field text resolved against basePath. The choice is written
            // back relative to basePath, so the field stays relative whenever a base is given.
            String file = chooseFile(project, getPath(basePath, getNameField().getText()));
            if (file == null) {
              return;
            }
            getNameField().setText(getRelative(basePath, file));
          }
        });
      }

      @Override
      @NotNull
      protected String buildUrlForDriver(@NotNull DatabaseDriver driver) {
        // The URL always uses the resolved absolute path, not the possibly relative field text.
        return AddDataSourceFromPath.buildUrl(driver, getPath(basePath, getNameField().getText()));
      }

      @Override
      protected boolean useClipboardText(@NotNull String str) {
        return StringUtil.isEmpty(path);
      }

      @Override
      @Nullable
      protected DatabaseDriver selectDriver(@NotNull String relativePath) {
        String fullPath = getPath(basePath, relativePath);
        Dbms family = getFamily(LocalFileSystem.getInstance().findFileByPath(fullPath));
        if (family == null) return null;
        for (DatabaseDriver driver : myDrivers) {
          Dbms dbms = DbImplUtil.getDbms(driver);
          if (family == dbms) return driver;
        }
        return null;
      }

      @Nullable
      private Dbms getFamily(@Nullable VirtualFile file) {
        if (file == null) return null;
        DbStorageFileType dbType = ObjectUtils.tryCast(file.getFileType(), DbStorageFileType.class);
        return dbType == null ? null : dbType.getDbms();
      }

      @Override
      @NotNull
      protected Collection<? extends DatabaseDriver> getDatabaseDrivers() {
        // Only drivers supporting FILE or DIRECTORY locations are offered, which are the same
        // drivers buildUrl can serve.
        Collection<? extends DatabaseDriver> drivers = DatabaseDriverManager.getInstance().getDrivers();
        return ContainerUtil.filter(drivers, driver -> isGoodLocations(driver.getSupportedLocations()));
      }
    }.show();
  }

  private static boolean isGoodLocations(@NotNull EnumSet<StatelessJdbcUrlParser.LocationType> locations) {
    return locations.contains(StatelessJdbcUrlParser.LocationType.DIRECTORY) || locations.contains(StatelessJdbcUrlParser.LocationType.FILE);
  }

  /**
   * Uses only the first parser accepting file or directory locations. Parameters named "file" or
   * "path" receive path, others get their default values, and null values become empty. Returns ""
   * when no parser qualifies.
   */
  @NotNull
  private static String buildUrl(@NotNull DatabaseDriver driver, @NotNull String path) {
    for (StatelessJdbcUrlParser parser : driver.getJDBCUrlParsers()) {
      if (!isGoodLocations(parser.getPossibleLocations())) {
        continue;
      }
      JdbcUrlParser stateful = parser.createStateful();
      for (String p : stateful.getParameters()) {
        String val;
        if (p.equals("file") || p.equals("path")) {
          val = path;
        }
        else {
          val = stateful.getParameterDefValue(p);
        }
        stateful.setParameter(p, StringUtil.notNullize(val));
      }
      return stateful.getUrlText();
    }
    return "";
  }

  public static class FromDialog extends AddDataSourceFromPath {
    public FromDialog(@NotNull DatabaseViewActions.DataSourceFactory factory) {
      super(DatabaseBundle.message("data.source.from.path.text"), DatabaseBundle.message("data.source.from.path.description"),
            AllIcons.Actions.MenuOpen, factory);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Needs nothing but an open project, since the path is chosen when the action runs.
      e.getPresentation().setEnabledAndVisible(e.getProject() != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;
      // The chooser opens with no preselection, and cancelling ends the action. With a null base,
      // the path stays absolute throughout the dialog.
      String path = chooseFile(project, null);
      if (path == null) return;
      newDataSourceFromFileInput(project, null, path, myFactory, DatabaseViewActions.getDbGroupName(e));
    }
  }

  public static class FromThat extends AddDataSourceFromPath {
    public FromThat(@NotNull DatabaseViewActions.DataSourceFactory factory) {
      super(DatabaseBundle.message("as.data.source.text"), DatabaseBundle.message("as.data.source.description"), DatabaseIcons.Dbms, factory);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      IdeView view = e.getData(LangDataKeys.IDE_VIEW);
      boolean enabled = view != null && project != null;

      if (enabled) {
        VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
        // Enabled only for exactly one selected file that lives on the local disk and has a
        // database storage file type.
        enabled = files != null && files.length == 1 && files[0].isInLocalFileSystem() && files[0].getFileType() instanceof DbStorageFileType;
      }

      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;
      VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
      if (files == null || files.length != 1) return;
      // A null canonical path becomes an empty string. The dialog then leaves its field untouched
      // and may use clipboard text instead.
      newDataSourceFromFileInput(project, null, StringUtil.notNullize(files[0].getCanonicalPath()), myFactory, null);
    }
  }

  public abstract static class Here extends AddDataSourceFromPath {
    public Here(@NotNull DatabaseViewActions.DataSourceFactory factory) {
      super(DatabaseBundle.message("data.source.add.in.path.text"), DatabaseBundle.message("data.source.add.in.path.description"), DatabaseIcons.Dbms, factory);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      IdeView view = e.getData(LangDataKeys.IDE_VIEW);
      // Hidden for scratch files. Otherwise it requires an IDE view that exposes at least one
      // directory.
      boolean enabled = !ScratchUtil.isScratch(e.getData(CommonDataKeys.VIRTUAL_FILE)) ? view != null && view.getDirectories().length != 0 : false;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;

      IdeView view = e.getData(LangDataKeys.IDE_VIEW);
      final PsiDirectory directory = view == null ? null : view.getOrChooseDirectory();
      if (directory == null) return;
      // The chosen directory becomes the base, so the placeholder "new_file" is shown relative to
      // it. The URL is built for that name inside the directory.
      newDataSourceFromFileInput(project, directory.getVirtualFile().getCanonicalPath(), "new_file", myFactory, null);
    }
  }
}
