package com.intellij.frameworks.starters;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.util.Url;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.ZipUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the generated project from the URL that the framework builds and unpacks it into the new
 * module's content root.
 */
public abstract class WebStarterProjectDownloader<T extends WebStarterOptions> {
  protected final WebStarterModuleBuilder<T> myBuilder;

  protected WebStarterProjectDownloader(WebStarterModuleBuilder<T> builder) {
    myBuilder = builder;
  }

  /** The download address, with the chosen options as its parameters. */
  protected abstract Url buildUrl();

  /** Unpacks the downloaded archive into the content root. */
  protected abstract void unzip(File tempZipFile, File contentEntryDir) throws IOException;

  public void execute(ProgressIndicator indicator) throws IOException {
    File tempZipFile = FileUtil.createTempFile(myBuilder.getBuilderId(), ".zip", true);
    try {
      indicator.setText(FrameworksStartersBundle.message("message.state.downloading.template", myBuilder.getPresentableName()));
      HttpRequests.request(buildUrl().toExternalForm()).saveToFile(tempZipFile, indicator);

      indicator.setText(FrameworksStartersBundle.message("message.state.preparing.template"));
      File contentEntryDir = new File(myBuilder.getContentEntryPath());
      unzip(tempZipFile, contentEntryDir);
      fixExecutableFlag(contentEntryDir, "mvnw");
      fixExecutableFlag(contentEntryDir, "gradlew");

      VirtualFile root = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(contentEntryDir);
      VfsUtil.markDirtyAndRefresh(false, true, false, root);
    }
    finally {
      FileUtil.delete(tempZipFile);
    }
  }

  /**
   * For archives that hold the project in one top folder: unpacks into a folder of the given name beside
   * the content root and moves that top folder's content into the content root.
   */
  protected void unzipSubfolder(File tempZipFile, String unzipFolderName, File contentEntryDir) throws IOException {
    File unzipDir = new File(contentEntryDir.getParentFile(), unzipFolderName);
    try {
      ZipUtil.extract(tempZipFile, unzipDir, null);
      File[] children = unzipDir.listFiles();
      if (children == null || children.length != 1 || !children[0].isDirectory()) {
        throw new IOException(FrameworksStartersBundle.message("message.unexpected.archive.content"));
      }
      FileUtil.moveDirWithContent(children[0], contentEntryDir);
    }
    finally {
      FileUtil.delete(unzipDir);
    }
  }

  /** The selected option's id; with nothing selected, a required parameter fails and another is sent empty. */
  protected static String getParameter(CollectionComboBoxModel<WebStarterOptions.Option> model, boolean required) {
    WebStarterOptions.Option selected = model.getSelected();
    if (selected == null) {
      if (required) throw new IllegalStateException("Nothing selected in " + model);
      return "";
    }
    return selected.id;
  }

  private static void fixExecutableFlag(File containingDir, String relativePath) {
    File toFix = new File(containingDir, relativePath);
    if (toFix.exists()) {
      toFix.setExecutable(true, false);
    }
  }
}
