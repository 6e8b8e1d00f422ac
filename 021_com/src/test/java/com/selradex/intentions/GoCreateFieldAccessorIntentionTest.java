/*
 * Tests the getter intention on a struct declaration assembled from small element classes whose
 * texts join into "type Person struct {...}". The editor's document starts as exactly that text,
 * and invoking the intention is expected to append a getter after the declaration. The
 * declaration's parent is set to a real Go file from the temp folder, so the declaration sits at
 * top level. An exported field is checked to get no offer.
 */
package com.selradex.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.selradex.StandInTree;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoCreateFieldAccessorIntentionTest {
  static class Named extends StandInTree.Element {
    public String getName() {
      // The name is the first child's text, e.g. "name" for FieldDefinition().with("name").
      return getFirstChild().getText();
    }
  }

  static class FieldDefinition extends Named implements GoFieldDefinition {
    @Override
    public boolean isPublic() {
      // Go exports by an upper-case first letter: "Age" is public, "name" is not; an empty name
      // would throw here.
      return Character.isUpperCase(getName().charAt(0));
    }
  }

  static class FieldDeclaration extends StandInTree.Element implements GoFieldDeclaration {
    @Override
    public List<GoFieldDefinition> getFieldDefinitionList() {
      // Each declaration holds exactly one definition, its first child, so a list such as "a, b
      // int" is not modelled.
      return List.of((GoFieldDefinition)getFirstChild());
    }

    @Override
    public GoType getType() {
      // The type is the last child, e.g. the Type with text "string".
      return (GoType)getLastChild();
    }
  }

  static class Type extends StandInTree.Element implements GoType {
  }

  static class Struct extends StandInTree.Element implements GoStructType {
  }

  static class SpecType extends StandInTree.Element implements GoSpecType {
  }

  static class Spec extends Named implements GoTypeSpec {
  }

  /** A top-level declaration: its parent is the Go file. */
  static class Declaration extends StandInTree.Element implements GoTypeDeclaration {
    /**
     * Assigned by the test and returned as the parent; null until then.
     */
    PsiElement file;

    @Override
    public PsiElement getParent() {
      return file;
    }
  }

  /**
   * The first registered IntentionAction that is an instance of type; throws if none is.
   */
  private static <T> T intention(Class<T> type) {
    return Registry.<Object>extensions("com.intellij.codeInsight.intention.IntentionAction").stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  /** The job: on an unexported field, the getter is inserted after the type declaration; an exported field gets none. */
  @Test
  void createsTheGetterAfterTheDeclaration(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    PsiElement file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
      Files.writeString(dir.resolve("person.go"), "package main\n")));
    FieldDefinition name = new FieldDefinition().with("name");
    FieldDefinition exported = new FieldDefinition().with("Age");
    Declaration declaration = new Declaration().with("type ", new Spec().with("Person", " ", new SpecType().with(new Struct().with(
      "struct {\n\t", new FieldDeclaration().with(name, " ", new Type().with("string")), "\n\t",
      new FieldDeclaration().with(exported, " ", new Type().with("int")), "\n}"))));
    declaration.file = file;
    // The document text equals the declaration's text, so offsets in the document match the
    // elements' text offsets.
    Document document = new DocumentImpl(declaration.getText());
    // Only getDocument is given; the intention reads and edits the text through it.
    Editor editor = new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }
    };

    PsiElementBaseIntentionAction getter = intention(GoCreateFieldGetterIntention.class);
    // Availability is asked on the name's first child, the text leaf a caret would sit on.
    assertFalse(getter.isAvailable(project, editor, exported.getFirstChild()));
    assertTrue(getter.isAvailable(project, editor, name.getFirstChild()));
    // The getter is named after the field with its first letter upper-cased, "name" becoming Name,
    // with a value receiver p of type Person and a blank line after the declaration.
    getter.invoke(project, editor, name.getFirstChild());
    assertEquals("type Person struct {\n\tname string\n\tAge int\n}\n\n" +
                 "func (p Person) Name() string {\n\t\treturn p.name\n}", document.getText());
  }
}
