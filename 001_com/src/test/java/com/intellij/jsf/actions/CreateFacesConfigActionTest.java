package com.intellij.jsf.actions;

import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered create-faces-config action makes a faces-config from the version's template. */
class CreateFacesConfigActionTest {
  @Test
  void createsAFacesConfigFromTheTemplate(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    CreateFacesConfigAction action = (CreateFacesConfigAction)ActionManager.getInstance().getAction("CreateFacesConfigAction");
    PsiDirectory directory = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(dir));

    PsiElement[] created = action.create("my-faces", directory);
    // ".xml" is added to the name; no JSF 2.2 API is found, so the 2.0 template is used
    XmlFile file = (XmlFile)created[0];
    assertEquals("my-faces.xml", file.getName());
    assertTrue(Files.readString(dir.resolve("my-faces.xml")).contains("<faces-config version=\"2.0\">"));
    assertTrue(FacesDomModelManager.getInstance(project).isFacesConfig(file));
    // a second file of that name is refused
    assertThrows(Exception.class, () -> action.create("my-faces.xml", directory));
  }
}
