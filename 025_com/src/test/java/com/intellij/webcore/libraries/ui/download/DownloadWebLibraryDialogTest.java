/*
 * Builds the web library download dialog over a source registered for a stub language. The
 * source's libraries come from a fixed list of two file sets. The dialog fills its table
 * asynchronously. The test reads the private table by reflection, waits until both rows appear and
 * flushes the event queue. It then checks the row order, versions and URLs, and that selecting a
 * row enables OK and gives that library.
 */
package com.intellij.webcore.libraries.ui.download;

import com.intellij.openapi.project.Project;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;
import com.intellij.util.download.impl.DownloadableFileSetDescriptionImpl;
import com.intellij.webcore.libraries.LangScriptingContextProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The download dialog lists a registered source's libraries by name, each with its first file's URL, and gives the selected one. */
class DownloadWebLibraryDialogTest {
  @Test
  void listsTheSourcesLibrariesSortedByName() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The stub offers its libraries unsorted, jquery before Angular, so the table order shows the
    // dialog's own sorting.
    LangScriptingContextProvider language = new LangScriptingContextProvider() {
      @Override
      public DownloadableFileSetVersions<DownloadableFileSetDescription> getDownloadableLibraryDescriptors(Project p) {
        return new DownloadableFileSetVersions<>() {
          @Override
          public List<DownloadableFileSetDescription> fetchVersions() {
            return List.of(library("jquery", "1.9"), library("Angular", "1.2"));
          }
        };
      }
    };
    // Registers a provider that builds the default source over the stub language for any project.
    Registry.addExtension(AdditionalDownloadableLibraryProvider.EP_NAME.getName(),
                          (AdditionalDownloadableLibraryProvider)p -> new DefaultDownloadableWebLibrariesSource(p, language));
    DownloadWebLibraryDialog dialog = new DownloadWebLibraryDialog(project, language);
    // The table is private, so reflection opens the field to read it.
    Field field = DownloadWebLibraryDialog.class.getDeclaredField("myLibraryTable");
    field.setAccessible(true);
    JTable table = (JTable)field.get(dialog);
    // Waits at most 3000 × 20 ms = 60 seconds for both rows to arrive.
    for (int i = 0; i < 3000 && table.getRowCount() != 2; i++) Thread.sleep(20);
    // Running an empty task on the event thread and waiting for it lets the updates queued before
    // it finish.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(2, table.getRowCount());
    assertEquals("Angular", table.getValueAt(0, 0));
    // Row 1 is jquery: column 1 holds its version and column 2 its file's URL.
    assertEquals("1.9", table.getValueAt(1, 1));
    assertEquals("https://libs/jquery-1.9.js", table.getValueAt(1, 2));
    // With no row selected, OK stays disabled.
    assertFalse(dialog.isOKActionEnabled());
    table.setRowSelectionInterval(1, 1);
    assertTrue(dialog.isOKActionEnabled());
    assertEquals("jquery", dialog.getSelection().getName());
  }

  private static DownloadableFileSetDescription library(String name, String version) {
    DownloadableFileDescription file = new DownloadableFileDescription() {
      @Override
      public String getDownloadUrl() {
        return "https://libs/" + name + "-" + version + ".js";
      }
    };
    return new DownloadableFileSetDescriptionImpl<>(name, version, List.of(file));
  }
}
