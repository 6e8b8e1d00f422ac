/*
 * Downloads a Go SDK archive in the background, checks it against the published SHA-256 checksum,
 * unpacks it into the placeholder SDK's home directory, and then switches every open project using
 * that placeholder to a real local SDK. downloadSdk uses the shared set of in-flight SDKs to avoid
 * starting a second task for the same SDK. The task's run fetches, verifies and unpacks, and
 * onFinished then checks whether the home directory resolves to a real SDK. Archives are cached
 * per version, so a retry can skip the download while the checksum still matches. Any reported
 * error sets a flag that stops the success path and offers a Retry action that calls downloadSdk
 * again.
 */
package com.selradex.sdk.download;

import com.selradex.GoNotifications;
import com.selradex.GoOsManager;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoSdkList;
import com.selradex.util.GoUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.platform.templates.github.DownloadUtil;
import com.intellij.platform.templates.github.ZipUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.PathUtil;
import com.intellij.util.io.Decompressor;
import com.intellij.util.io.HttpRequests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
public final class GoDownloadSdkService {
  private static final Logger LOG = Logger.getInstance(GoDownloadSdkService.class);

  /**
   * SDKs whose task is running. Membership uses GoDownloadingSdk equality by version and home URL,
   * so two placeholders for the same version and target count as one.
   */
  private final Set<GoDownloadingSdk> myDownloadingSdks = new HashSet<>();
  /**
   * <pre>
   * {@code Map<Sdk version, Downloaded Sdk file>}
   * </pre>
   *
   * Lets an already downloaded archive be reused if its checksum still matches.
   */
  private final Map<String, Path> myDownloadedArchives = new ConcurrentHashMap<>();

  /**
   * Application-level service, so every project shares the same in-flight set and archive cache.
   */
  public static GoDownloadSdkService getInstance() {
    return ApplicationManager.getApplication().getService(GoDownloadSdkService.class);
  }

  public void downloadSdk(@NotNull GoDownloadingSdk sdk) {
    // An already finished SDK is only switched to its local form. Otherwise Set.add returns false
    // while its task runs, so no second task is started.
    if (sdk.isDownloaded()) {
      replaceDownloadedSdkWithLocal(sdk, sdk.toLocalSdk());
    }
    else if (myDownloadingSdks.add(sdk)) {
      startDownloading(sdk);
    }
  }

  private void startDownloading(@NotNull GoDownloadingSdk sdk) {
    // The third argument makes the task cancellable by the user.
    Task.Backgroundable downloadTask = new Task.Backgroundable(null, GoBundle.message("go.settings.sdk.download.progress.downloading.status", sdk.getVersion()), true) {
      // Written by error during run and read in onFinished, which decides whether the success path
      // runs.
      private volatile boolean myErrorReported;

      @Override
      public void onFinished() {
        // Removed before anything else, so a Retry from an error notification can add the SDK
        // again and start a fresh task.
        myDownloadingSdks.remove(sdk);

        // A failed or cancelled run leaves the SDK not downloaded, and projects keep pointing at
        // the placeholder. A failure already reported during run is not reported again.
        if (myErrorReported) {
          return;
        }
        // Resolves the home URL into a real SDK. GoSdk.NULL means nothing usable ended up there
        // even though no error was reported.
        GoSdk localSdk = sdk.toLocalSdk();
        if (localSdk == GoSdk.NULL) {
          error(GoBundle.message("go.settings.sdk.download.unpacked.sdk.is.corrupted.error"), null, "Home url: " + sdk.getHomeUrl());
          return;
        }

        // Marked downloaded first, so later downloadSdk calls and stale Retry actions take the
        // fast path instead of downloading again.
        sdk.setDownloaded(true);
        GoSdkList.getInstance().addSdk(localSdk);
        replaceDownloadedSdkWithLocal(sdk, localSdk);

        //noinspection DialogTitleCapitalization
        GoNotifications.getGeneralGroup()
          .createNotification(GoBundle.message("go.settings.sdk.download.installed.notification.title", localSdk.getVersion()),
                              null, null, NotificationType.INFORMATION)
          .notify(null);
      }

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          indicator.setIndeterminate(false);
          String extension = GoOsManager.isWindows() ? ".zip" : ".tar.gz";
          // For example, version "1.21.0", with systemOS giving linux and systemArch giving amd64,
          // produces "go1.21.0.linux-amd64.tar.gz", which is used for both the archive URL and the
          // ".sha256" URL.
          String fileName = String.format("go%s.%s-%s%s", sdk.getVersion(), GoUtil.systemOS(), GoUtil.systemArch(), extension);

          Path downloadedArchive = myDownloadedArchives.get(sdk.getVersion());
          // A cached archive is checked silently, so a stale or mismatched file just leads to a
          // fresh download without a notification.
          if (downloadedArchive == null || !verifyChecksum(indicator, fileName, downloadedArchive, true)) {
            downloadedArchive = Files.createTempFile("for-actual-downloading-", extension);
            DownloadUtil.downloadContentToFile(indicator, "https://storage.googleapis.com/golang/" + fileName, downloadedArchive.toFile());
            // Clears the secondary progress text the download left behind.
            indicator.setText2("");

            // A mismatch has already been reported by the non-silent check. The file is deleted so
            // it is never cached.
            if (!verifyChecksum(indicator, fileName, downloadedArchive, false)) {
              Files.deleteIfExists(downloadedArchive);
              return;
            }

            // An archive is cached only after its checksum matched, replacing any earlier path for
            // this version.
            myDownloadedArchives.put(sdk.getVersion(), downloadedArchive);
          }

          unpackSdk(indicator, downloadedArchive, VfsUtilCore.urlToPath(sdk.getHomeUrl()));
        }
        catch (IOException e) {
          // Catches failures from temp file creation or the download itself. The archive stays out
          // of the cache.
          error(e.getMessage(), e, null);
        }
      }

      // Returns true only when the hex SHA-256 of the file equals the fetched text exactly. silent
      // suppresses notifications but still returns false on a mismatch or a fetch failure.
      private boolean verifyChecksum(@NotNull ProgressIndicator indicator,
                                     @NotNull String fileName,
                                     @NotNull Path downloadedFile,
                                     boolean silent) {
        indicator.setText(GoBundle.message("go.settings.sdk.download.progress.verifying.status"));
        indicator.setIndeterminate(true);

        String checksumUrl = "https://storage.googleapis.com/golang/" + fileName + ".sha256";
        try {
          String expectedChecksum = HttpRequests.request(checksumUrl).readString(indicator);
          String actualChecksum;
          try (InputStream in = Files.newInputStream(downloadedFile)) {
            actualChecksum = DigestUtils.sha256Hex(in);
          }
          if (!expectedChecksum.equals(actualChecksum)) {
            if (!silent) {
              error(GoBundle.message("go.settings.sdk.download.checksum.of.downloaded.file.mismatched.error"), null,
                    String.format("Expected: %s. Actual: %s", expectedChecksum, actualChecksum));
            }
            return false;
          }

          return true;
        }
        catch (IOException e) {
          if (!silent) {
            error(GoBundle.message("go.settings.sdk.download.could.not.get.checksum.error", checksumUrl), e, null);
          }

          return false;
        }
      }

      // Extracts into a temporary directory and requires a top-level "go" directory. Only that
      // directory's contents are copied into targetPath, so the SDK home ends with the version
      // rather than "go".
      private void unpackSdk(@NotNull ProgressIndicator indicator, @NotNull Path archive, @NonNls @NotNull String targetPath) {
        indicator.setIndeterminate(false);
        indicator.setText(GoBundle.message("go.settings.sdk.download.progress.unpacking.status"));

        Path tempDirectory = null;
        try {
          tempDirectory = Files.createTempDirectory("downloaded-sdk-");
          // The archive type is chosen by extension: on Windows the temp file ends in ".zip".
          // Anything else, such as ".tar.gz" with extension "gz", goes to the tar branch.
          if ("zip".equals(PathUtil.getFileExtension(archive.getFileName().toString()))) {
            ZipUtil.unzip(indicator, tempDirectory.toFile(), archive.toFile(), null, null, false);
          }
          else {
            new Decompressor.Tar(archive).extract(tempDirectory);
          }

          Path go = tempDirectory.resolve("go");
          if (!Files.exists(go) || !Files.isDirectory(go)) {
            error(GoBundle.message("go.settings.sdk.download.could.not.find.go.directory.in.downloaded.file.error"), null, null);
            return;
          }

          // Creates the home and any missing parents, and succeeds if it already exists.
          Path targetDir = Files.createDirectories(Paths.get(targetPath));
          copyDir(go, targetDir, indicator);
          // Refreshes the virtual file system so it sees the new files before onFinished resolves
          // the home URL.
          LocalFileSystem.getInstance().refreshNioFiles(Collections.singleton(targetDir));
        }
        catch (IOException e) {
          error(GoBundle.message("go.settings.sdk.download.could.not.unpack.downloaded.file.error"), e, null);
        }
        finally {
          if (tempDirectory != null) {
            // The temporary directory is deleted in the background whether or not unpacking
            // succeeded. The archive itself is kept for the cache.
            FileUtil.asyncDelete(tempDirectory.toFile());
          }
        }
      }

      // Sets the flag that makes onFinished skip its success handling. details go only to the log,
      // not to the user-visible notification.
      private void error(@NotNull @Nls String message, @Nullable Exception e, @Nullable String details) {
        myErrorReported = true;
        GoNotifications.getGeneralGroup()
          .createNotification(GoBundle.message("go.settings.sdk.download.failed.to.download.notification.title"), null, message,
                              NotificationType.ERROR)
          .addAction(new NotificationAction(RefactoringBundle.message("retry.command")) {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
              notification.expire();
              // Retry does nothing if the SDK finished in the meantime. Otherwise downloadSdk
              // either finds a running task or starts a new one.
              if (!sdk.isDownloaded()) {
                downloadSdk(sdk);
              }
            }
          })
          .notify(null);

        LOG.info(message + ". " + StringUtil.notNullize(details), e);
      }

      // Files.walk lists each directory before its contents, so directories are created before the
      // files inside them. Existing target directories are skipped, because copying a directory
      // onto a non-empty one throws even with REPLACE_EXISTING.
      private void copyDir(Path from, Path to, ProgressIndicator indicator) throws IOException {
        try (Stream<Path> filesStream = Files.walk(from)) {
          filesStream.forEach(f -> {
            try {
              // Cancellation is not an UncheckedIOException, so it passes out of copyDir and the
              // task instead of being reported here.
              indicator.checkCanceled();
              Path targetPath = to.resolve(from.relativize(f));
              if (Files.isDirectory(f) && Files.isDirectory(targetPath)) {
                return;
              }
              Files.copy(f, targetPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
            catch (IOException e) {
              // The lambda cannot throw a checked exception. The IOException is wrapped here and
              // caught after the walk.
              throw new UncheckedIOException(e.getMessage(), e);
            }
          });
        }
        catch (UncheckedIOException e) {
          error(GoBundle.message("go.settings.sdk.download.could.not.copy.unpacked.sdk.error"), e, null);
        }
      }
    };

    // Runs asynchronously with a status-bar progress indicator, so downloadSdk returns
    // immediately.
    ProgressManager.getInstance().runProcessWithProgressAsynchronously(downloadTask, new BackgroundableProcessIndicator(downloadTask));
  }

  /**
   * Switches every open project whose SDK is {@code downloadingSdk} to {@code localSdk}
   */
  private static void replaceDownloadedSdkWithLocal(@NotNull GoDownloadingSdk downloadingSdk, @NotNull GoSdk localSdk) {
    // Only projects open at this moment are switched.
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      GoSdkService sdkService = GoSdkService.getInstance(project);
      // Matches through GoDownloadingSdk.equals, that is, by version and home URL.
      if (downloadingSdk.equals(sdkService.getSdk(null))) {
        sdkService.setSdk(localSdk);
      }
    }
  }

  @NotNull
  public Set<GoDownloadingSdk> getDownloadingSdks() {
    // A read-only view over the live set, so callers see later additions and removals but cannot
    // change them.
    return Collections.unmodifiableSet(myDownloadingSdks);
  }
}
