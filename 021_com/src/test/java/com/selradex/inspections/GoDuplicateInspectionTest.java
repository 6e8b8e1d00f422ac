/*
 * Tests the duplicate-field inspection on a struct whose field definitions sit among plain text
 * children. The struct names the run's file as its parent, which places it in the checked file. It
 * returns its field definitions in tree order.
 */
package com.selradex.inspections;

import com.intellij.psi.PsiElement;
import com.selradex.StandInTree;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoDuplicateInspectionTest {
  /**
   * A field whose name is its text. Only the name _ counts as blank.
   */
  static class Field extends StandInTree.Element implements GoFieldDefinition {
    Field(String name) {
      with(name);
    }

    @Override
    public String getName() {
      return getText();
    }

    @Override
    public boolean isBlank() {
      return getText().equals("_");
    }
  }

  /** A struct type in a file. */
  static class Struct extends StandInTree.Element implements GoStructType {
    private final PsiElement file;

    Struct(PsiElement file) {
      this.file = file;
    }

    /**
     * Returns the file given at construction, so the struct sits directly in the run's file.
     */
    @Override
    public PsiElement getParent() {
      return file;
    }

    @Override
    public List<GoNamedElement> getFieldDefinitions() {
      List<GoNamedElement> result = new ArrayList<>();
      for (PsiElement child : getChildren()) if (child instanceof GoFieldDefinition) result.add((GoNamedElement)child);
      return result;
    }
  }

  /** The job: the registered inspection reports each field of a struct whose name is declared twice; blank fields never clash. */
  @Test
  void reportsRepeatedFieldsOfAStruct(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoDuplicateInspection.class, dir);
    Struct struct = new Struct(run.file()).with("struct { ", new Field("a"), " int; ", new Field("b"), ", ", new Field("a"), " string; ",
                                      new Field("_"), ", ", new Field("_"), " bool }");
    List<String> problems = run.visit(struct).problems();
    // Both a fields are reported, once each. b is unique, and the two blank fields are skipped.
    assertEquals(List.of("a: GENERIC_ERROR_OR_WARNING: Duplicate field a", "a: GENERIC_ERROR_OR_WARNING: Duplicate field a"), problems);
  }
}
