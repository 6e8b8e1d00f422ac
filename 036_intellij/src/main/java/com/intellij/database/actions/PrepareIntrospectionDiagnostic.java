/*
 * Collects diagnostic files for database view elements selected from a single data source into a
 * new temporary directory. It writes a text summary of the data source and its driver, an XML copy
 * of the introspected model pruned to the selection, and diagnostic text that the introspector
 * produces over a live connection. actionPerformed checks the selection in stages and shows an
 * error balloon, then stops, at the first check that fails. It then runs the three writers in
 * order, and any throwable they raise becomes an error balloon. Afterwards it reveals the
 * data-source summary and posts a notification that links back to it.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.InterruptibleDatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ModelLightCopier;
import com.intellij.ide.actions.RevealFileAction;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Set;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public class PrepareIntrospectionDiagnostic extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    // Visibility depends only on a non-empty selection; the checks for one data source and for a
    // model happen later, in actionPerformed.
    JBIterable<DbElement> selected = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), false);
    e.getPresentation().setEnabledAndVisible(selected.isNotEmpty());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    JBIterable<DbElement> selected = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), false);
    // unique() collapses elements that share a data source, so single() is non-null only when all
    // selected elements belong to exactly one data source.
    DbDataSource dataSource = selected.map(DbElement::getDataSource).unique().single();
    if (dataSource == null) {
      JBPopupFactory.getInstance()
        .createHtmlTextBalloonBuilder(DatabaseBundle.message("action.DatabaseView.Tools.PrepareIntrospectionDiagnostic.single"), MessageType.ERROR, null)
        .createBalloon()
        .show(JBPopupFactory.getInstance().guessBestPopupLocation(e.getDataContext()), Balloon.Position.above);
      return;
    }

    // Only a local data source supplies the model, driver and properties that the writers below
    // read.
    LocalDataSource lds = DbImplUtil.getMaybeLocalDataSource(dataSource);
    if (lds == null) {
      JBPopupFactory.getInstance()
        .createHtmlTextBalloonBuilder(DatabaseBundle.message("action.DatabaseView.Tools.PrepareIntrospectionDiagnostic.database"), MessageType.ERROR, null)
        .createBalloon()
        .show(JBPopupFactory.getInstance().guessBestPopupLocation(e.getDataContext()), Balloon.Position.above);
      return;
    }
    // tryCast yields null for any model that is not a BasicModModel, because serialise and retain
    // work only on that modifiable form.
    BasicModModel model = ObjectUtils.tryCast(lds.getModel(), BasicModModel.class);
    if (model == null) {
      JBPopupFactory.getInstance()
        .createHtmlTextBalloonBuilder(DatabaseBundle.message("action.DatabaseView.Tools.PrepareIntrospectionDiagnostic.introspected"), MessageType.ERROR, null)
        .createBalloon()
        .show(JBPopupFactory.getInstance().guessBestPopupLocation(e.getDataContext()), Balloon.Position.above);
      return;
    }

    // A selected data-source node maps to its model root, so the whole model is kept; other
    // delegates are kept only if they are BasicElements, and filterMap drops the nulls.
    Set<BasicElement> elements = selected.map(DbElement::getDelegate).filterMap(d -> {
      return d instanceof LocalDataSource ? ObjectUtils.doIfCast(((LocalDataSource)d).getModel(), BasicModModel.class, m -> m.getRoot())
                                          : ObjectUtils.tryCast(d, BasicElement.class);
    }).toSet();

    // A Ref lets both the notification listener and the check after the catch read the file chosen
    // inside the try block.
    Ref<File> res = Ref.create();

    try {
      File dir = FileUtil.createTempDirectory("introspection-diagnostic", "-" + FileUtil.sanitizeFileName(dataSource.getName(), false), true);

      // res is set before any writing, so the notification still points at this directory when a
      // later writer throws.
      res.set(new File(dir, "dataSource.txt"));
      writeDataSourceInfo(lds, res.get());

      serialise(lds, model, elements, new File(dir, "model.xml"));

      writeIntrospectorInfo(dataSource.getProject(), lds, elements, new File(dir, "introspector.txt"));

      // Only the summary file is revealed; model.xml and introspector.txt sit beside it in the
      // same directory.
      RevealFileAction.openFile(res.get());
    }
    catch (Throwable th) {
      // Uses the simple class name as the balloon text when the throwable has no message.
      JBPopupFactory.getInstance()
        .createHtmlTextBalloonBuilder(StringUtil.notNullize(th.getMessage(), th.getClass().getSimpleName()), MessageType.ERROR, null)
        .createBalloon()
        .show(JBPopupFactory.getInstance().guessBestPopupLocation(e.getDataContext()), Balloon.Position.above);
    }

    // The notification is sent even after a failure, unless the temp directory could not be
    // created and res is still empty.
    if (res.isNull()) return;
    DatabaseNotifications.DATABASE_VIEW_GROUP
      .createNotification(DatabaseBundle.message("action.DatabaseView.Tools.PrepareIntrospectionDiagnostic.collected"),
                          "<a href=\"view\">" + res.get().getAbsolutePath() + "</a>", NotificationType.INFORMATION,
                          new NotificationListener.Adapter() {
                            @Override
                            protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e) {
                              // The link reopens the same summary file as the reveal in the try
                              // block.
                              RevealFileAction.openFile(res.get());
                            }
                          })
      .notify(dataSource.getProject());
  }

  /**
   * The first selected element supplies the search path for the introspection session, so with
   * elements from several schemas only one schema's path is used.
   */
  protected void writeIntrospectorInfo(Project project, LocalDataSource lds, Set<BasicElement> elements, File file) {
    BasicElement parent = ContainerUtil.getFirstItem(elements);
    SearchPath path = ObjectPaths.searchPathOf(parent);
    DatabaseSessionManager.facade(project, lds, DatabaseCredentials.getInstance(), path, false, new ErrorHandler(), DGDepartment.INTROSPECTION).runSync(
      connection -> {
        // BLACK_HOLE is passed as the model factory, so this introspector is used only to produce
        // diagnostic text.
        DBIntrospector introspector = DBIntrospectorFactory.createIntrospector(project, ModelFactory.BLACK_HOLE, connection, lds);
        try {
          // Attaching must come before collecting, and the finally block detaches even when
          // collecting or writing throws.
          introspector.attachToDB(connection);
          String info = introspector.collectDiagnosticInfo(elements);
          // When the introspector returns null, no introspector.txt is created.
          if (info != null) {
            try {
              FileUtil.writeToFile(file, info);
            }
            catch (IOException ex) {
              // Rethrows the checked IOException so it can leave the lambda, which cannot declare
              // it.
              ExceptionUtil.rethrow(ex);
            }
          }
        }
        finally {
          introspector.detachFromDB();
        }
        return null;
      });
  }

  private static void writeDataSourceInfo(LocalDataSource dataSource, File file) throws IOException {
    // The false flag truncates any existing file, and the text is written as UTF-8.
    try (PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, false), CharsetToolkit.UTF8_CHARSET))) {
      p.println(DataSourceUiUtil.formatDataSourceInfoString(dataSource));
      p.println("JDBC Introspector: " + dataSource.useLegacyIntrospector());
      // println, so the driver id that follows starts on its own line.
      p.println("Driver properties set: " + StringUtil.join(dataSource.getDriverProperties().keySet(), ", "));

      DatabaseDriver driver = dataSource.getDatabaseDriver();
      // Without a driver, only the summary, introspector flag and property names are written.
      if (driver != null) {
        p.println("Driver id: " + driver.getId());
        p.println("Class" + driver.getDriverClass());

        for (DatabaseDriver.ArtifactRef artifact : driver.getArtifacts()) {
          // Each artifact prints as id:version[channel].
          p.println("Artifact: " + artifact.getId() + ":" + artifact.getArtifactVersion() + "[" + artifact.getChannel() + "]");
        }

        // Additional classpath entries and native library paths both expand into one line per
        // classes-root URL.
        for (SimpleClasspathElement element : driver.getAdditionalClasspathElements()) {
          for (String s : element.getClassesRootUrls()) {
            p.println("Lib: " + s);
          }
        }
        for (SimpleClasspathElement element : driver.getNativeLibraryPaths()) {
          for (String s : element.getClassesRootUrls()) {
            p.println("Native Lib: " + s);
          }
        }
      }
    }
  }

  private void serialise(LocalDataSource dataSource,
                         BasicModModel model,
                         Set<BasicElement> elements,
                         File file) throws IOException {
    // The selection becomes a set of object paths, because retain compares paths rather than
    // element identities.
    Set<ObjectPath> paths = ContainerUtil.map2Set(elements, BasicPaths::of);
    // Pruning runs on this light copy, so the data source's own model stays untouched.
    BasicModModel target = ModelLightCopier.copy(model, ModelFactory.BLACK_HOLE, false);
    target.modify(BasicModRoot.class, r -> retain(r, paths));
    DataSourceStorage.writeModel(file, target, dataSource.getName(), dataSource.getIntrospectionScope());
  }

  // Removes children that neither are nor contain one of the given paths
  protected boolean retain(BasicModElement node, Set<ObjectPath> paths) {
    // A node whose path is selected is kept together with its whole subtree, without descending
    // further.
    if (paths.contains(BasicPaths.of(node))) return true;

    for (ModFamily<?> f : node.getFamilies()) {
      // Each child is pruned recursively, then removed if nothing under it survived. For example,
      // with paths {T}, a schema S holding tables T and U loses U and keeps T, so S itself is
      // kept.
      f.remove(c -> !retain(c, paths));
    }

    // A node that is not selected itself survives only when at least one child survived pruning.
    return node.hasChildren();
  }
}
