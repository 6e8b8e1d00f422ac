/*
 * Flags imports whose local package name never appears directly before a dot outside the import
 * declarations, and supplies an optimize-imports quick fix. Both the visitor and the fix rely on
 * usedNames, which lexes the whole file text instead of resolving references. Because of this, any
 * identifier followed by a dot counts as a use. The visitor skips blank, dot and cgo imports. The
 * fix deletes unused imports and repeated name-and-path pairs in one pass over the file's import
 * list.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports an import whose package the file never names: no qualified name starts with the import's name. Blank, dot and
 * cgo imports are used for what importing them does.
 */
public class GoUnusedImportInspection extends GoInspectionBase {
  @Override
  protected com.selradex.psi.GoVisitor buildGoVisitor(com.selradex.inspections.core.GoProblemsHolder holder,
                                                      com.intellij.codeInspection.LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  public static com.selradex.psi.GoVisitor newVisitor(com.selradex.inspections.core.GoProblemsHolder holder) {
    return new com.selradex.psi.GoVisitor() {
      @Override
      public void visitImportSpec(GoImportSpec o) {
        String name = o.getLocalPackageName();
        PsiFile file = o.getContainingFile();
        // Each visit lexes the whole file again through usedNames, so the work grows with the
        // number of imports times the file length.
        if (name == null || name.equals("_") || o.isDot() || o.isCImport() || file == null) return;
        if (!usedNames(file).contains(name)) {
          holder.registerProblem(o, message("go.inspection.problem.unused.import", code(o.getPath())),
                                 com.intellij.codeInspection.ProblemHighlightType.LIKE_UNUSED_SYMBOL, OPTIMIZE_QUICK_FIX);
        }
      }
    };
  }

  /** The names that qualify another name ("fmt" in "fmt.Println") in the file outside its imports. */
  private static Set<String> usedNames(PsiFile file) {
    Set<String> names = new HashSet<>();
    com.selradex.lexer.GoLexer lexer = new com.selradex.lexer.GoLexer();
    lexer.start(file.getText());
    String previous = null;
    // inImports turns on at the import keyword and turns off after a single import's path string,
    // or after the closing parenthesis of a grouped import; depth counts the open parentheses of
    // the group.
    boolean inImports = false;
    int depth = 0;
    for (; lexer.getTokenType() != null; lexer.advance()) {
      com.intellij.psi.tree.IElementType type = lexer.getTokenType();
      if (type == com.intellij.psi.TokenType.WHITE_SPACE || com.selradex.GoParserDefinition.Lazy.WHITESPACES.contains(type)
          || com.selradex.GoParserDefinition.Lazy.COMMENTS.contains(type)) {
        continue;
      }
      String text = lexer.getTokenText();
      if (type == com.selradex.GoTypes.IMPORT || "import".equals(text)) inImports = true;
      else if (inImports && type == com.selradex.GoTypes.LPAREN) depth++;
      else if (inImports && type == com.selradex.GoTypes.RPAREN) inImports = --depth > 0;
      else if (inImports && depth == 0 && (type == com.selradex.GoTypes.STRING || type == com.selradex.GoTypes.RAW_STRING)) inImports = false;
      else if (!inImports && type == com.selradex.GoTypes.DOT && previous != null) names.add(previous);
      previous = type == com.selradex.GoTypes.IDENTIFIER ? text : null;
    }
    return names;
  }
  /**
   * Optimizes the file's imports: an import that repeats an earlier one (the same name and path), or whose package the
   * file never names, is deleted.
   */
  public static final LocalQuickFix OPTIMIZE_QUICK_FIX = new LocalQuickFix() {
    @Override
    public String getFamilyName() {
      return "Optimize imports";
    }

    @Override
    public void applyFix(Project project, ProblemDescriptor descriptor) {
      PsiFile file = descriptor.getPsiElement() == null ? null : descriptor.getPsiElement().getContainingFile();
      if (!(file instanceof GoFile)) return;
      Set<String> seen = new HashSet<>();
      // The used names are computed once before any deletion, so deleting specs does not change
      // which names count as used.
      Set<String> used = usedNames(file);
      for (GoImportSpec spec : ((GoFile)file).getImports()) {
        String path = spec.getStringLiteral() == null ? "" : spec.getStringLiteral().getText();
        String name = spec.getLocalPackageName();
        // Uses the same test as the visitor: blank, dot and cgo imports are kept unless they
        // repeat an earlier spec.
        boolean unused = name != null && !name.equals("_") && !spec.isDot() && !spec.isCImport() && !used.contains(name);
        // The key joins the local name and the quoted path text, so a second import of "fmt" under
        // the same name is deleted, while the same path under two different aliases is kept.
        if (unused || !seen.add(name + " " + path)) spec.delete();
      }
    }
  };
}
