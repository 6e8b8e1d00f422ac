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
  private static final java.util.Map<LanguageConsoleView, ConsoleHistoryController> ourControllers =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  private final String myId;
  private final String myPersistenceId;
  private final LanguageConsoleView myConsole;
  private final java.util.List<String> myEntries = new java.util.ArrayList<>();

  /** The history of a console's input, of a kind (id) and of one place (the persistence id). */
  public ConsoleHistoryController(String id, String persistenceId, LanguageConsoleView console) {
    myId = id;
    myPersistenceId = persistenceId;
    myConsole = console;
  }

  /** Makes it the console's history, found by {@link #getController}. */
  public void install() {
    ourControllers.put(myConsole, this);
  }

  public static ConsoleHistoryController getController(LanguageConsoleView console) {
    return ourControllers.get(console);
  }

  /** Adds the text to the console's history, where it has one. */
  public static void addToHistory(LanguageConsoleView console, String text) {
    ConsoleHistoryController controller = getController(console);
    if (controller != null) controller.addToHistory(text);
  }

  public void addToHistory(String text) {
    synchronized (myEntries) {
      myEntries.remove(text);
      myEntries.add(text);
    }
  }

  /** The texts run, the last one last. */
  public java.util.List<String> getEntries() {
    synchronized (myEntries) {
      return new java.util.ArrayList<>(myEntries);
    }
  }

  /** The action that lists the history. */
  public com.intellij.openapi.actionSystem.AnAction getBrowseHistory() {
    return new com.intellij.openapi.actionSystem.AnAction("Browse History") {
      @Override
      public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
      }
    };
  }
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
