/*
 * Validates database driver setups: it reports broken URL templates, checks whether a driver's
 * classpath files exist and match the artifact version resolved from the artifact list, and
 * reports missing, stale or incompatible drivers as DataSourceProblem entries. Problem discovery
 * goes from findDriverFilesProblems through findArtifactProblems for each artifact reference. The
 * incompatibility check runs first, and a positive result stops the download checks. Resolution of
 * artifact versions is always filtered through isCompatible, which reads the driver's constraints.
 * Fix actions are NamedProgressive tasks. MyDriverDownloader first rewrites the driver's artifact
 * reference on the UI thread, then downloads, retrying while the user asks.
 */
package com.intellij.database.dataSource.validation;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseArtifactList;
import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.Version;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.database.view.ui.DatabaseDriverConfigurable;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.net.IOExceptionDialog;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Validator registered for DatabaseDriverImpl objects. Its static helpers are also used for file
 * and compatibility checks on drivers reached through a data source.
 */
public class DatabaseDriverValidator extends DatabaseConfigValidator<DatabaseDriverImpl> {

  @Override
  public Class<DatabaseDriverImpl> getTargetClass() {
    return DatabaseDriverImpl.class;
  }

  /**
   * Reports only URL template errors. All of a driver's errors are merged into one WARNING, with
   * one indented HTML line per template.
   */
  @Override
  public void collectProblems(@NotNull Project project,
                              @NotNull DatabaseDriverImpl driver,
                              @NotNull Consumer<? super DataSourceProblem> problems,
                              @Nullable DatabaseConfigEditor editor) {
    // A driver with no template errors produces no problem at all.
    if (!driver.getTemplatesErrors().isEmpty()) {
      StringBuilder msg = new StringBuilder();
      for (Pair<UrlTemplate, String> pair : driver.getTemplatesErrors()) {
        // Both the template name and the error text are XML-escaped, because they are embedded in
        // HTML and could otherwise break the markup.
        msg.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;")
          .append(StringUtil.escapeXmlEntities(pair.getFirst().getName()))
          .append(" &mdash; ")
          .append(StringUtil.escapeXmlEntities(pair.getSecond()));
      }
      @NlsSafe String shortDesc = msg.toString();
      String longDesc = DatabaseBundle.message("driver.a.href.action0.0.a.has.invalid.templates.1", StringUtil.escapeXmlEntities(driver.getFullName()), shortDesc);
      // Navigate lets the user jump to the driver, and the trailing null means no fix task is
      // attached, unlike the download problems built later.
      DataSourceProblem problem = new DataSourceProblem(driver, null, DataSourceProblem.Level.WARNING,
                                                        new DataSourceProblem.HyperText(
                                                          DatabaseBundle.message("notification.title.invalid.template"), shortDesc, longDesc,
                                                          new DataSourceProblem.Navigate(driver)), null);
      problems.consume(problem);
    }
  }

  /**
   * With no pinned version, the driver's files count as valid only if the classpath is non-empty
   * and every class root exists on disk. With a pinned version, only the artifact list's own
   * validity check decides, and the actual classpath is ignored.
   */
  public static boolean isDriverFilesValid(@NotNull String artifact,
                                           @Nullable Version version,
                                           @Nullable Collection<SimpleClasspathElement> actual) {
    DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
    if (version == null) return actual != null && !actual.isEmpty() && isFileListExists(getUrls(actual));
    return artifacts.isValid(artifact, version);
  }

  /**
   * True only when each artifact reference passes the single-artifact check below against the same
   * classpath.
   */
  public static boolean isDriverFilesUpToDate(@NotNull DatabaseDriver driver,
                                              @NotNull List<DatabaseDriver.ArtifactRef> artifacts,
                                              @Nullable Collection<SimpleClasspathElement> actual) {
    return ContainerUtil.and(artifacts, ref -> isDriverFilesUpToDate(driver, ref.getId(), ref.getArtifactVersion(), ref.getChannel(), actual));
  }

  /**
   * With no pinned version, up to date means the classpath files exist and either no channel is
   * set, nothing resolves, or the resolved version's files are fresh. With a pinned version, the
   * resolved version must equal it, or the pin must be INFINITY, and that version must be valid;
   * if nothing resolves, the pinned version's validity decides. For example, pinned 1.2 resolving
   * to 1.3 returns false.
   */
  public static boolean isDriverFilesUpToDate(@NotNull DatabaseDriver driver,
                                              @NotNull String artifact,
                                              @Nullable Version version,
                                              @Nullable String channel,
                                              @Nullable Collection<SimpleClasspathElement> actual) {
    DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
    // Resolution skips versions that isCompatible rejects, so a newer artifact outside the
    // driver's constraints is never offered.
    DatabaseArtifactList.ArtifactVersion actualVersion = artifacts.resolve(artifact, version, channel, v -> isCompatible(driver, v));
    if (version == null) {
      // An empty classpath must be caught here, because isFileListExists returns true for an empty
      // URL list.
      if (actual == null || actual.isEmpty()) return false;
      JBIterable<String> urls = getUrls(actual);
      if (!isFileListExists(urls)) return false;
      if (channel == null) return true;
      return actualVersion == null || artifacts.isFreshFiles(actualVersion);
    }
    if (actualVersion == null) return artifacts.isValid(artifact, version);
    return (version == Version.INFINITY || actualVersion.version.equals(version)) && artifacts.isValid(actualVersion);
  }

  /**
   * Flattens each classpath element into its class root URLs. Callers then check these URLs
   * against the file system.
   */
  protected static @NotNull JBIterable<String> getUrls(@Nullable Collection<SimpleClasspathElement> actual) {
    return JBIterable.from(actual).flatten(element -> element.getClassesRootUrls());
  }

  /**
   * True when no URL maps to a missing path, so an empty sequence passes.
   */
  private static boolean isFileListExists(@NotNull JBIterable<String> urls) {
    return urls.filter(url -> !FileUtil.exists(VfsUtilCore.urlToPath(url))).isEmpty();
  }

  /**
   * A null driver yields no problems. Each artifact reference is checked on its own and can add
   * its own problem.
   */
  public static void findDriverFilesProblems(@Nullable DatabaseDriver driver,
                                             @NotNull Consumer<? super DataSourceProblem> problems,
                                             @Nullable DatabaseConfigEditor editor,
                                             @NotNull LocalDataSource dataSource) {
    if (driver == null) return;
    List<DatabaseDriver.ArtifactRef> artifacts = driver.getArtifacts();
    for (DatabaseDriver.ArtifactRef artifact : artifacts) {
      findArtifactProblems(driver, problems, editor, dataSource, artifact);
    }
  }

  /**
   * Works out the file state first, then lets an incompatibility report pre-empt everything else.
   * Invalid files give an ERROR, either with no fix when nothing resolves, or with a download or
   * switch task. Valid but outdated files give a HINT to update or switch.
   */
  protected static void findArtifactProblems(@NotNull DatabaseDriver driver,
                                             @NotNull Consumer<? super DataSourceProblem> problems,
                                             @Nullable DatabaseConfigEditor editor,
                                             @NotNull LocalDataSource dataSource, DatabaseDriver.ArtifactRef artifact) {

    @NlsSafe String driverName = StringUtil.escapeXmlEntities(driver.getName());
    List<SimpleClasspathElement> curClassPath = driver.getClasspathElements();
    // Uses the same file-validity rule as isDriverFilesValid, applied to the driver's current
    // classpath.
    boolean needDownload = !isDriverFilesValid(artifact.getId(), artifact.getArtifactVersion(), curClassPath);
    DataSourceProblem.Navigate navigate = new DataSourceProblem.Navigate(driver);
    DatabaseArtifactList.ArtifactVersion actualVersion =
      DatabaseArtifactManager.getArtifacts()
        .resolve(artifact.getId(), artifact.getArtifactVersion(), artifact.getChannel(), v -> isCompatible(driver, v));
    String actualVersionStr = actualVersion == null ? null : actualVersion.version.toString();
    boolean currentUpToDate = isDriverFilesUpToDate(driver, artifact.getId(), artifact.getArtifactVersion(), artifact.getChannel(), curClassPath);

    // When the driver doesn't fit the data source version, a download would not help, so only the
    // incompatibility warning is reported.
    if (findIncompatibilities(driver, problems, editor, dataSource)) return;

    if (needDownload) {
      // No compatible version resolves, so there is nothing to download, and the error carries no
      // fix task.
      if (actualVersion == null) {
        String description = DatabaseBundle.message("no.provided.files.for.a.href.action0.0.a", driverName);
        problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.ERROR,
                                               new DataSourceProblem.HyperText("", description, description, navigate), null));
        return;
      }
      // With a null classpath and a concrete version, the check reduces to whether the resolved
      // version's files are already valid locally. If they are, the text offers switching to the
      // existing files instead of downloading.
      boolean download = !isDriverFilesUpToDate(driver, artifact.getId(), actualVersion.version, artifact.getChannel(), null);
      NamedProgressive downloader = createDownloadTask(actualVersion, driver, editor);
      String shortDescription = download ? DatabaseBundle.message("notification.content.href.action0.download.missing.driver.files")
                                         : DatabaseBundle.message("notification.content.no.driver.files.configured", curClassPath.isEmpty() ? 0 : 1, actualVersionStr);
      String description = download ? DatabaseBundle.message("download.missing.a.href.action1", driverName)
                                    : DatabaseBundle.message("switch.to.existing.a.href.action1", driverName);

      problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.ERROR,
                                             new DataSourceProblem.HyperText("", shortDescription, description, downloader, navigate),
                                             downloader));
    }
    else if (!currentUpToDate && actualVersion != null) {
      NamedProgressive downloader = createDownloadTask(actualVersion, driver, editor);
      boolean download = !isDriverFilesUpToDate(driver, artifact.getId(), actualVersion.version, artifact.getChannel(), null);
      String actualVersionText = "ver. " + actualVersionStr;
      String shortDescription = download ? DatabaseBundle.message("notification.content.href.action0.update.to.driver", actualVersionText)
                                        : DatabaseBundle.message("notification.content.href.action0.switch.to.driver", actualVersionText);
      String description = download ? DatabaseBundle.message("notification.content.update.href.action1", driverName, actualVersionText)
                                  : DatabaseBundle.message("notification.content.switch.to.existing.href.action1", driverName, actualVersionStr);

      problems.consume(new DataSourceProblem(driver, null, DataSourceProblem.Level.HINT,
                                             new DataSourceProblem.HyperText("", shortDescription, description, downloader, navigate),
                                             downloader));
    }
  }

  /**
   * Reports a WARNING and returns true when the driver's constraint for the data source's DBMS
   * rejects its version. Callers use a true result to skip further checks. The check is skipped
   * when the data source version is coarse-equal to 0.
   */
  public static boolean findIncompatibilities(@NotNull DatabaseDriver driver,
                                              @NotNull Consumer<? super DataSourceProblem> problems,
                                              @Nullable DatabaseConfigEditor editor,
                                              @NotNull LocalDataSource dataSource) {
    String driverName = StringUtil.escapeXmlEntities(driver.getName());
    if (!passesConstraints(driver, dataSource) && !dataSource.getVersion().eqCoarse(0)) {
      // A replacement driver is looked for only to attach a switch action, and the warning is
      // reported even when none is found.
      DatabaseDriver suitable = findSuitableDriver(dataSource, driver);
      DatabaseDriverImpl.Constraint constraint = getConstraint(driver, dataSource);
      String msg;
      if (constraint == null) {
        msg = DatabaseBundle.message("notification.content.driver.does.not.support", driverName, dataSource.getDbms().getDisplayName());
      }
      else {
        // Builds the supported range from the constraint bounds: "from A to B" with both bounds,
        // "up to B" with no lower bound, and "from A" with no upper bound.
        String range = (constraint.from == null ? "up" : "from " + constraint.from.toString()) +
                       (constraint.to == null ? "" : " to " + constraint.to.toString());
        msg = DatabaseBundle.message("notification.content.driver.does.not.support.version.expected", driverName, dataSource.getVersion(), range);
      }
      // The fix switches the data source's driver inside the editor's configurable. This runs
      // through invokeAndWait because the configurable is UI state. With no editor or no
      // configurable it does nothing.
      NamedProgressive fix = suitable == null ? null
                                              : new NamedProgressive(DatabaseBundle.message("progress.title.switch.to", suitable.getName())) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          ApplicationManager.getApplication().invokeAndWait(() -> {
            DataSourceConfigurable configurable =
              editor == null ? null : editor.getConfigurable(dataSource, true, DataSourceConfigurable.class);
            if (configurable != null) configurable.setDriver(suitable);
          });
        }
      };
      // The switch link and the action array are added only when a fix exists, so the message
      // never offers a dead link.
      String extra = fix == null ? "" : " " + DatabaseBundle.message("switch.to.a.href.action0", suitable.getName());
      Object[] actions = fix == null? ArrayUtil.EMPTY_OBJECT_ARRAY : ContainerUtil.ar(fix);
      DataSourceProblem dataSourceProblem = new DataSourceProblem(dataSource,
                                                                  null, DataSourceProblem.Level.WARNING,
                                                                  new DataSourceProblem.HyperText(
                                                                          DatabaseBundle.message("notification.title.incompatible.driver"),
                                                                          msg + extra, msg, actions),
                                                                  fix);
      problems.consume(dataSourceProblem);
      return true;
    }
    return false;
  }

  /**
   * Picks the first other driver, in manager order, that has the same DBMS and passes the data
   * source's constraints, and whose first URL parse error starts no earlier than the current
   * driver's. For example, if the current driver errs at offset 15, a candidate with no errors
   * (MAX_VALUE) qualifies, and one erring at 8 does not.
   */
  protected static DatabaseDriver findSuitableDriver(@NotNull LocalDataSource ds, @NotNull DatabaseDriver driver) {
    Dbms drDbms = DbImplUtil.getDbms(driver);
    // Computed once for the current driver, as the baseline each candidate must match or beat.
    int error = getFirstErrorPos(ds, driver);
    for (DatabaseDriver d : DatabaseDriverManager.getInstance().getDrivers()) {
      if (d.getId().equals(driver.getId())) continue;
      if (DbImplUtil.getDbms(d) == drDbms && passesConstraints(d, ds)) {
        int errorPos = getFirstErrorPos(ds, d);
        if (errorPos >= error) return d;
      }
    }
    return null;
  }

  /**
   * Ranks how well a driver's JDBC URL parsers accept the data source URL. Returns 0 when no
   * parser is selected, which ranks like an error at the very first character. A null URL is
   * treated as empty.
   */
  private static int getFirstErrorPos(@NotNull LocalDataSource ds, @NotNull DatabaseDriver dr) {
    String url = StringUtil.notNullize(ds.getUrl());
    JdbcUrlParser parsed = JdbcUrlParserUtil.stateful(JdbcUrlParserUtil.select(dr.getJDBCUrlParsers(), url));
    if (parsed == null) return 0;
    parsed.setUrlText(url);
    Collection<TextRange> errors = parsed.getInvalidRanges();
    // a url without errors ranks above any url with errors
    if (errors.isEmpty()) return Integer.MAX_VALUE;
    // Takes the earliest start offset among the invalid ranges, since that is the point where the
    // URL first fails.
    TextRange firstError = Collections.min(errors, Comparator.comparing(TextRange::getStartOffset));
    return firstError.getStartOffset();
  }

  /**
   * A driver with no constraint for the data source's DBMS passes.
   */
  private static boolean passesConstraints(@NotNull DatabaseDriver driver, @NotNull LocalDataSource dataSource) {
    DatabaseDriverImpl.Constraint constraint = getConstraint(driver, dataSource);
    if (constraint == null) return true;
    return constraint.matches(dataSource.getDbms(), dataSource.getVersion());
  }

  /**
   * Matches with a null version so the constraint is chosen by DBMS alone, and its version range
   * is then checked separately. The cast assumes a DatabaseDriverImpl.
   */
  private static DatabaseDriverImpl.Constraint getConstraint(@NotNull DatabaseDriver driver, @NotNull LocalDataSource dataSource) {
    Set<DatabaseDriverImpl.Constraint> constraints = ((DatabaseDriverImpl)driver).getConstraints();
    return ContainerUtil.find(constraints, c -> c.matches(dataSource.getDbms(), (Version)null));
  }

  /**
   * Resolves every artifact reference when the task is created, dropping references that resolve
   * to nothing. The task then runs one download task per resolved version, in order, sharing the
   * same indicator. A data source with no driver fails immediately in requireNonNull.
   */
  @NotNull
  public static NamedProgressive createDownloaderTask(@NotNull LocalDataSource dataSource, @Nullable DatabaseConfigEditor editor) {
    DatabaseDriver driver = Objects.requireNonNull(dataSource.getDatabaseDriver());
    List<DatabaseArtifactList.ArtifactVersion> versions = JBIterable.from(driver.getArtifacts())
      .filterMap(ref -> DatabaseArtifactManager.getArtifacts()
        .resolve(ref.getId(),
                 ref.getArtifactVersion(),
                 ref.getChannel(),
                 v -> isCompatible(driver, v)))
      .toList();
    return new NamedProgressive(IdeBundle.message("progress.download.0.title", "Driver Files")) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        for (DatabaseArtifactList.ArtifactVersion version : versions) {
          createDownloadTask(version, driver, editor).run(indicator);
        }
      }
    };
  }

  /**
   * Each call creates a new MyDriverDownloader. Its equals and hashCode compare driver, version
   * and editor, so separately created tasks for the same target compare equal.
   */
  @NotNull
  public static NamedProgressive createDownloadTask(DatabaseArtifactList.ArtifactVersion version,
                                                    DatabaseDriver driver,
                                                    @Nullable DatabaseConfigEditor editor) {
    return new MyDriverDownloader(driver, version, editor);
  }

  /**
   * A driver with no constraints accepts any artifact version. Otherwise at least one constraint
   * must either have no DBMS or admit the version. The upper bound is the constraint's "to" after
   * decStep, or INFINITY when open, and the lower bound is "from", or ZERO. Note that v.matches
   * takes the upper bound before the lower one.
   */
  public static boolean isCompatible(@NotNull DatabaseDriver driver, @NotNull DatabaseArtifactList.ArtifactVersion v) {
    Set<DatabaseDriverImpl.Constraint> constraints = ((DatabaseDriverImpl)driver).getConstraints();
    return constraints.isEmpty() ||
           ContainerUtil.find(constraints, c -> c.dbms == null || v.matches(c.dbms, c.to == null ? Version.INFINITY : c.to.decStep(), ObjectUtils.notNull(c.from, Version.ZERO))) != null;
  }

  /**
   * Download task for one resolved artifact version. It also points the matching artifact
   * reference of the driver at that version.
   */
  private static class MyDriverDownloader extends NamedProgressive {
    private final DatabaseDriver myDriver;
    private final DatabaseArtifactList.ArtifactVersion myVersion;
    private final DatabaseConfigEditor myEditor;

    /**
     * The version may be null, and run then does nothing.
     */
    MyDriverDownloader(@NotNull DatabaseDriver driver,
                       @Nullable DatabaseArtifactList.ArtifactVersion version,
                       @Nullable DatabaseConfigEditor editor) {
      super(IdeBundle.message("progress.download.0.title", "Driver Files"));
      myDriver = driver;
      myVersion = version;
      myEditor = editor;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
      if (myVersion == null) return;
      // The artifact must still be referenced by the driver. Otherwise there is nothing to rewrite
      // or download.
      DatabaseDriver.ArtifactRef artifact = ContainerUtil.find(myDriver.getArtifacts(), ref -> myVersion.artifact.isId(ref.getId()));
      if (artifact == null) return;

      indicator.setText(IdeBundle.message("progress.download.0.title", myVersion.artifact.name + " files"));
      // Validity is read before the rewrite is scheduled, and it decides whether a download
      // happens at all.
      boolean ok = DatabaseArtifactManager.getArtifacts().isValid(myVersion);
      // The artifact reference is rewritten on the UI thread to point at the resolved version
      // before the download starts, even when the files are already valid. The editor's temporary
      // copy of the driver is preferred so unsaved edits are kept, and the index is looked up in
      // that copy's own list.
      ApplicationManager.getApplication().invokeLater(() -> {
        DatabaseDriverConfigurable configurable =
          myEditor == null ? null : myEditor.getConfigurable(myDriver, true, DatabaseDriverConfigurable.class);
        DatabaseDriverImpl tempDriver = configurable == null ? (DatabaseDriverImpl)myDriver : configurable.getTempDriver();
        List<DatabaseDriver.ArtifactRef> artifacts = new ArrayList<>(tempDriver.getArtifacts());
        int idx = ContainerUtil.indexOf(artifacts, ref -> myVersion.artifact.isId(ref.getId()));
        if (idx != -1) {
          // Replaces only the id and version, keeping the reference's existing channel.
          artifacts.set(idx, DatabaseDriverImpl.createArtifactRef(myVersion.artifact.id, myVersion.version, artifacts.get(idx).getChannel()));
          tempDriver.setArtifacts(artifacts);
        }
        // Reloads the editor's fields from the modified temporary driver, so the new version is
        // visible.
        if (configurable != null) configurable.resetFromTemp();
        // When the files are already valid, no download callback will fire, so the editor is
        // notified here instead.
        if (ok && myEditor != null) myEditor.onDriverDownloaded(myDriver);
      });
      if (ok) return;

      // Repeats until the download succeeds, the indicator is cancelled, or the user declines to
      // retry after an I/O error.
      while (!indicator.isCanceled()) {
        try {
          DatabaseArtifactManager.getInstance()
            .downloadArtifact(myVersion,
                              o -> {
                                // Tells the editor that driver files arrived, so it can refresh
                                // its state after the download.
                                if (myEditor != null) myEditor.onDriverDownloaded(myDriver);
                              });
          break;
        }
        catch (IOException e) {
          String msg = IdeBundle.message("progress.download.0.title", myVersion.artifact.name + " files");
          // The dialog's answer decides whether to retry. A false answer ends the loop without
          // downloading the files.
          boolean retry = IOExceptionDialog.showErrorDialog(msg, e.getMessage());
          if (!retry) break;
        }
      }
    }

    /**
     * Two tasks are equal when driver and version are equal and the editors are equal, including
     * both being null.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      MyDriverDownloader that = (MyDriverDownloader)o;
      if (!myDriver.equals(that.myDriver)) return false;
      if (!myVersion.equals(that.myVersion)) return false;
      if (!Objects.equals(myEditor, that.myEditor)) return false;
      return true;
    }

    /**
     * Combines the same three fields with the usual 31 multiplier, so equal tasks get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
      int result = myDriver.hashCode();
      result = 31 * result + myVersion.hashCode();
      result = 31 * result + (myEditor != null ? myEditor.hashCode() : 0);
      return result;
    }
  }
}
