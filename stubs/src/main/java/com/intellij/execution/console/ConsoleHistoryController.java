// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.console;

import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;

/** A console's content file: the file named by the id in the console kind's scratch folder. */
public class ConsoleHistoryController {
  public static VirtualFile getContentFile(RootType rootType, String pathName, ScratchFileService.Option option) {
    File folder = new File(ScratchFileService.getInstance().getRootPath(rootType));
    File file = new File(folder, pathName);
    if (option == ScratchFileService.Option.create_new_always) {
      for (int i = 1; file.exists(); i++) file = new File(folder, pathName + "_" + i);
    }
    if (!file.exists()) {
      if (option == ScratchFileService.Option.existing_only) return null;
      try {
        if (!folder.isDirectory() && !folder.mkdirs()) return null;
        if (!file.createNewFile()) return null;
      }
      catch (IOException e) {
        return null;
      }
    }
    return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
  }
}
