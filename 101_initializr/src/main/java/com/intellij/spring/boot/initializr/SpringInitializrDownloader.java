/*
 * Generates a project from the builder's options: it builds a request URL, downloads the response
 * into a temporary file, then unpacks or copies it into the content entry directory. A zip
 * response is extracted and its wrapper scripts are made executable. Any other response is copied
 * as a single file named from the Content-Disposition header, after checking that the name stays
 * inside the directory. The directory is then refreshed so the IDE sees the new files.
 */
package com.intellij.spring.boot.initializr;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Downloads the template.
 */
class SpringInitializrDownloader {

  private final SpringInitializrModuleBuilder myBuilder;

  /**
   * Marker searched for in the Content-Disposition header.
   */
  private static final String FILENAME = "filename=";

  SpringInitializrDownloader(SpringInitializrModuleBuilder builder) {
    myBuilder = builder;
  }

  /**
   * Carries the content type decision and file name out of the request callback.
   */
  private static class DownloadResult {
    private final boolean myUnzip;
    private final String myFilename;

    DownloadResult(boolean unzip, String filename) {
      myUnzip = unzip;
      myFilename = filename;
    }
  }

  /**
   * Sent on both option loading and download requests, as product name, a slash, then full
   * version.
   */
  static String userAgent() {
    return ApplicationNamesInfo.getInstance().getFullProductName() + "/" + ApplicationInfo.getInstance().getFullVersion();
  }

  void execute(final ProgressIndicator indicator) throws IOException {
    // The temporary file is marked for deletion when the JVM exits.
    final File tempFile = FileUtil.createTempFile("spring-initializr", ".tmp", true /* deleteOnExit */);
    final DownloadResult result = HttpRequests.request(buildUrl()).userAgent(userAgent()).connect(new HttpRequests.RequestProcessor<DownloadResult>() {
      @Override
      public DownloadResult process(@NotNull HttpRequests.Request request) throws IOException {
        String contentType = request.getConnection().getContentType();
        // A prefix match also accepts values with parameters, such as
        // "application/zip;charset=UTF-8"; every other content type is copied unchanged.
        boolean isZip = StringUtil.isNotEmpty(contentType) && contentType.startsWith("application/zip");
        String contentDisposition = request.getConnection().getHeaderField("Content-Disposition");
        String filename = getFilename(contentDisposition);
        indicator.setText(filename);
        request.saveToFile(tempFile, indicator);
        return new DownloadResult(isZip, filename);
      }
    });

    indicator.setText("Preparing Template...");

    String path = myBuilder.getContentEntryPath();
    // The content entry path must be set before download starts.
    assert path != null;
    File contentEntryDir = new File(path);
    if (result.myUnzip) {
      ZipUtil.extract(tempFile, contentEntryDir, null);
      // Makes wrapper scripts executable for every user, not only the owner; scripts absent from
      // the archive are skipped.
      fixExecutableFlag(contentEntryDir, "gradlew");
      fixExecutableFlag(contentEntryDir, "mvnw");
    } else {
      File targetFile = new File(contentEntryDir, result.myFilename);
      // Rejects names that resolve outside the directory, such as "../x", and names that resolve
      // to the directory itself.
      if (!isInsideDirectory(contentEntryDir, targetFile)) {
        throw new IOException("Invalid file name: " + result.myFilename);
      }
      FileUtil.copy(tempFile, targetFile);
    }

    VirtualFile vf = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(contentEntryDir);
    // Refreshes synchronously and recursively so the unpacked files are visible once execute
    // returns.
    VfsUtil.markDirtyAndRefresh(false, true, false, vf);
  }

  private static boolean isInsideDirectory(File dir, File file) throws IOException {
    File canonicalDir = dir.getCanonicalFile();
    File canonicalFile = file.getCanonicalFile();
    // Path.startsWith compares whole components, so "/a/bc" is not treated as inside "/a/b".
    return !canonicalFile.equals(canonicalDir) && canonicalFile.toPath().startsWith(canonicalDir.toPath());
  }

  private static void fixExecutableFlag(File containingDir, String relativePath) {
    File toFix = new File(containingDir, relativePath);
    if (toFix.exists()) {
      toFix.setExecutable(true, false);
    }
  }

  @NotNull
  private static String getFilename(@Nullable String contentDisposition) {
    if (StringUtil.isEmpty(contentDisposition)) {
      return "unknown";
    }

    // For `attachment; filename="demo.zip"` the marker is found, no semicolon follows, so the rest
    // ""demo.zip"" is taken and its quotes are stripped to give demo.zip; a missing header or
    // marker gives "unknown".
    int startIdx = contentDisposition.indexOf(FILENAME);
    if (startIdx < 0) {
      return "unknown";
    }
    int endIdx = contentDisposition.indexOf(';', startIdx);
    String fileName = contentDisposition.substring(startIdx + FILENAME.length(), endIdx > 0 ? endIdx : contentDisposition.length());
    if (StringUtil.startsWithChar(fileName, '\"') && StringUtil.endsWithChar(fileName, '\"')) {
      fileName = fileName.substring(1, fileName.length() - 1);
    }
    return fileName;
  }

  private String buildUrl() {
    SpringInitializrOptions options = myBuilder.getOptions();
    SpringInitializrOptions.Option selectedType = options.type.getSelected();
    assert selectedType != null;
    // The action path comes from the selected type's id and is appended after trailing slashes are
    // trimmed from the service URL, so one slash is not doubled.
    String action = options.typeToAction.get(selectedType.id);

    // A LinkedHashMap keeps the parameters in insertion order in the query string.
    Map<String, String> parameters = new LinkedHashMap<>();
    parameters.put("type", getParameter(options.type));
    parameters.put("packaging", getParameter(options.packaging));
    parameters.put("javaVersion", getParameter(options.javaVersion));
    parameters.put("language", getParameter(options.language));
    parameters.put("bootVersion", getParameter(options.bootVersion));

    parameters.put("groupId", options.group);
    parameters.put("artifactId", options.artifact);
    parameters.put("name", options.name);
    parameters.put("version", options.version);
    parameters.put("description", options.description);
    parameters.put("packageName", options.packageName);

    String serviceUrl = StringUtil.trimTrailing(myBuilder.getServiceUrl(), '/');
    Url url = Urls.newFromEncoded(serviceUrl + action).addParameters(parameters);
    // A map cannot hold duplicate keys, so each dependency id is added in its own call, giving one
    // "dependencies" parameter per id.
    for (String id : options.selectedDependenciesIds) {
      url = url.addParameters(Collections.singletonMap("dependencies", id));
    }
    return url.toExternalForm();
  }

  private static String getParameter(CollectionComboBoxModel<SpringInitializrOptions.Option> model) {
    SpringInitializrOptions.Option item = model.getSelected();
    // Each combo model must have a selection; the model is printed in the assertion message.
    assert item != null : model;
    return item.id;
  }
}
