// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser.ex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Finds files of the local file system through java.io. */
public class LocalFsFinder implements FileLookup.Finder {
  @Override
  public FileLookup.LookupFile find(String path) {
    File file = new File(path);
    // A relative path gives null here. The platform's finder can resolve one against a base
    // folder.
    return file.isAbsolute() ? new IoFile(file) : null;
  }

  public static class IoFile implements FileLookup.LookupFile {
    private final File myFile;

    public IoFile(File file) {
      myFile = file;
    }

    @Override
    public String getName() {
      return myFile.getName();
    }

    @Override
    public String getAbsolutePath() {
      return myFile.getAbsolutePath();
    }

    @Override
    public boolean isDirectory() {
      return myFile.isDirectory();
    }

    @Override
    public javax.swing.Icon getIcon() {
      // Files get no icon in this stub; the platform shows the icon of their file type.
      return isDirectory() ? com.intellij.icons.AllIcons.Nodes.Folder : null;
    }

    @Override
    public List<FileLookup.LookupFile> getChildren(FileLookup.LookupFilter filter) {
      List<FileLookup.LookupFile> result = new ArrayList<>();
      File[] files = myFile.listFiles();
      if (files == null) return result;
      java.util.Arrays.sort(files);
      for (File f : files) {
        IoFile child = new IoFile(f);
        if (filter == null || filter.isAccepted(child)) result.add(child);
      }
      return result;
    }
  }
}
