package com.selradex.inspections;

import com.intellij.psi.PsiElement;
import com.selradex.StandInTree;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoTypeSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoUnnecessarilyExportedIdentifiersInspectionTest {
  /** A declaration "keyword name ..."; its name is the second child. */
  static class Named extends StandInTree.Element {
    public PsiElement getIdentifier() {
      return getChildren()[1];
    }

    public String getName() {
      return getIdentifier().getText();
    }

    public boolean isPublic() {
      return Character.isUpperCase(getName().charAt(0));
    }
  }

  static class TypeSpec extends Named implements GoTypeSpec {
  }

  static class FunctionDeclaration extends Named implements GoFunctionDeclaration {
  }

  /**
   * The job: an exported type or function that nothing outside its package uses is reported on its name, with the fixes
   * that rename it to its unexported name; unexported ones are not.
   */
  @Test
  void reportsExportedNamesUsedOnlyInTheirPackage(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoUnnecessarilyExportedIdentifiersInspection.class, dir).visit(
      new TypeSpec().with("type ", "Config", " struct{}"),
      new TypeSpec().with("type ", "config", " struct{}"),
      new FunctionDeclaration().with("func ", "Load", "() {}"),
      new FunctionDeclaration().with("func ", "load", "() {}"));
    assertEquals(List.of("Config: GENERIC_ERROR_OR_WARNING: type spec <code>Config</code> is exported but not used outside its package",
                         "Load: GENERIC_ERROR_OR_WARNING: function declaration <code>Load</code> is exported but not used outside its package"),
                 run.problems());
    assertEquals(List.of("Rename", "Rename to 'config'"),
                 Arrays.stream(run.descriptors().get(0).getFixes()).map(fix -> fix.getName()).toList());
  }
}
