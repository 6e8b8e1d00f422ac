// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import java.io.File;

public class RevealFileAction {
  /** The action's text, as the file manager of the system is named. */
  public static String getActionName() {
    return "Reveal in File Manager";
  }

  /** Shows the file in the system's file manager; the stand-in host has none, and prints the file. */
  public static void openFile(File file) {
    System.out.println("Reveal: " + file.getAbsolutePath());
  }

  /** Opens the folder in the system's file manager; the stand-in host has none, and prints the folder. */
  public static void openDirectory(File directory) {
    System.out.println("Reveal: " + directory.getAbsolutePath());
  }
}
