// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileCopyPasteUtil {
  private FileCopyPasteUtil() {
  }

  public static boolean isFileListFlavorAvailable(DataFlavor[] flavors) {
    for (DataFlavor flavor : flavors) if (DataFlavor.javaFileListFlavor.equals(flavor)) return true;
    return false;
  }

  /** The files that a transfer carries as a list of files; null where it carries none. */
  public static List<java.nio.file.Path> getFiles(Transferable transferable) {
    if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return null;
    try {
      List<java.nio.file.Path> result = new ArrayList<>();
      for (Object o : (List<?>)transferable.getTransferData(DataFlavor.javaFileListFlavor)) {
        if (o instanceof File) result.add(((File)o).toPath());
      }
      return result;
    }
    catch (Exception e) {
      return null;
    }
  }

  /** The files that a drag carries (a list of files as the system hands it), found as virtual files. */
  public static List<VirtualFile> getVirtualFileListFromAttachedObject(Object attached) {
    List<VirtualFile> result = new ArrayList<>();
    if (!(attached instanceof Transferable) || !((Transferable)attached).isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return result;
    try {
      for (Object o : (List<?>)((Transferable)attached).getTransferData(DataFlavor.javaFileListFlavor)) {
        VirtualFile file = o instanceof File ? LocalFileSystem.getInstance().findFileByIoFile((File)o) : null;
        if (file != null) result.add(file);
      }
    }
    catch (Exception e) {
      return result;
    }
    return result;
  }
}
