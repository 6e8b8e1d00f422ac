package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.selradex.execution.testing.GoTestFinder;

import java.util.List;

/** Reports a test, benchmark, fuzz test or example function of a test file whose signature go test does not take: TestX(t *testing.T), BenchmarkX(b *testing.B), FuzzX(f *testing.F), ExampleX(). */
public class GoTestSignaturesInspection extends GoInspectionBase {
  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitFunctionDeclaration(GoFunctionDeclaration o) {
        String name = o.getName();
        GoFile file = o.getContainingFile();
        if (name == null || file == null || file.getVirtualFile() == null || !GoTestFinder.isTestFile(file.getVirtualFile())) return;
        String kind = kind(name);
        if (kind == null) return;
        GoSignature signature = o.getSignature();
        GoParameters parameters = signature == null ? null : signature.getParameters();
        List<GoParameterDeclaration> declarations = parameters == null ? List.of() : parameters.getParameterDeclarationList();
        boolean noResults = signature == null || signature.getResult() == null || signature.getResult().getText().isBlank();
        boolean right;
        if (kind.equals("Example")) {
          right = declarations.isEmpty() && noResults;
        }
        else {
          // One parameter of the testing package's pointer type: *testing.T, or under the import's alias.
          GoType type = declarations.size() == 1 && declarations.get(0).getParamDefinitionList().size() <= 1 ? declarations.get(0).getType() : null;
          String expected = name.equals("TestMain") ? "(T|M)" : kind.equals("Test") ? "T" : kind.equals("Benchmark") ? "B" : "F";
          right = type != null && type.getText().replaceAll("\\s", "").matches("\\*(\\w+\\.)?" + expected) && noResults;
        }
        if (!right && o.getIdentifier() != null) {
          holder.registerProblem(o.getIdentifier(), message("go.inspection.problem.wrong.test.signature", kind.toLowerCase(), code(name)));
        }
      }

      /** The kind of a function go test runs: the name starts with the prefix, and what follows does not start with a small letter. */
      private String kind(String name) {
        for (String prefix : new String[]{"Test", "Benchmark", "Fuzz", "Example"}) {
          if (name.startsWith(prefix) && (name.length() == prefix.length() || !Character.isLowerCase(name.charAt(prefix.length())))) {
            return prefix;
          }
        }
        return null;
      }
    };
  }
}
