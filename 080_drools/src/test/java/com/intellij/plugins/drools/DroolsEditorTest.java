/*
 * After the host loads the plugins, looks up the file type registered for drl files through the
 * registered factories. It then checks that the type's icon is 16 by 16 and that the editor
 * highlighter provider for the type builds a DroolsEditorHighlighter.
 */
package com.intellij.plugins.drools;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.plugins.drools.lang.support.DroolsEditorHighlighter;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DroolsEditorTest {
  @Test
  void registeredFileTypeHasItsIconAndEditorHighlighter() throws Exception {
    Launcher.load();
    List<FileType> types = new ArrayList<>();
    // Asks every registered FileTypeFactory for its types and keeps only those given with the
    // exact extension string drl.
    for (FileTypeFactory factory : Registry.<FileTypeFactory>extensions(FileTypeFactory.class.getName())) {
      factory.createFileTypes(new FileTypeConsumer() {
        @Override
        public void consume(FileType fileType, String extensions) {
          if ("drl".equals(extensions)) types.add(fileType);
        }
      });
    }
    // Throws IndexOutOfBoundsException if no factory registered drl, failing the test here.
    FileType drools = types.get(0);

    // the placeholder SVG declares 16 by 16
    Icon icon = drools.getIcon();
    assertEquals(16, icon.getIconWidth());
    assertEquals(16, icon.getIconHeight());

    // The project and file are passed as null and the scheme is an empty anonymous one; only the
    // class of the result is checked.
    assertInstanceOf(DroolsEditorHighlighter.class, FileTypeEditorHighlighterProviders.INSTANCE.forFileType(drools)
      .getEditorHighlighter(null, drools, null, new EditorColorsScheme() {}));
  }
}
