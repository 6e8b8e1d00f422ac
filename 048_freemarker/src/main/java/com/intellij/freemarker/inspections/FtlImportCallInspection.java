/*
 * Flags unresolved FreeMarker macro or function calls during on-the-fly analysis, and offers one
 * quick fix for each FTL file in the same module that declares a matching name. The visitor passes
 * references from plain and indexed expressions to checkCall. checkCall skips anything already
 * resolved or bound by an assignment, then scans the module's FTL file data, looking at macros or
 * functions depending on whether the reference is a macro invocation. Each fix inserts an include
 * directive when the call has no qualifier, or an import aliased to the qualifier. Before
 * inserting, it asks the user whether the declaration should be explicit or implicit.
 */
package com.intellij.freemarker.inspections;

import com.intellij.CommonBundle;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlIndexInfo;
import com.intellij.freemarker.FtlPathGenerator;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"ALL"})
public class FtlImportCallInspection extends FtlSuppressableInspection {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        // Batch runs report nothing, because the check only happens while the editor is
        // highlighting.
        if (!isOnTheFly) return;
        if (element instanceof FtlReferenceExpression) {
          checkCall(((FtlReferenceExpression)element).getReference(), holder);
        }
        else if (element instanceof FtlIndexExpression) {
          checkCall(((FtlIndexExpression)element).getQualifiedReference(), holder);
        }
      }
    };
  }

  private void checkCall(@Nullable FtlQualifiedReference reference, ProblemsHolder holder) {
    // A reference bound by an assignment, or one that already resolves, needs no import.
    if (reference == null || reference.getAssignDeclaration() != null || reference.resolve() != null) return;
    final boolean macro;
    // A reference directly under a macro directive is treated as a macro call. Otherwise only call
    // syntax counts, as a function. Plain variable access returns early.
    if (reference.getValidExpression().getParent() instanceof FtlMacro) {
      macro = true;
    } else if (reference.isCall()) {
      macro = false;
    } else return;
    final FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    final String namespace;

    if (qualifier == null) {
      namespace = null;
    } else {
      // A qualifier with a known type is a real value rather than a namespace, so no import
      // applies. Otherwise its text, for example "lib" in lib.foo(), becomes the alias.
      if (qualifier.getType() != null) return;
      namespace = qualifier.getText();
    }

    final String name = reference.getReferenceName();
    final Module module = ModuleUtilCore.findModuleForPsiElement(reference.getElement());
    // Files are searched only within the reference's module, so an element outside any module gets
    // no problem.
    if (module == null) return;
    final List<LocalQuickFix> fixes = new SmartList<>();
    // offer an import/include fix for every FTL file in the module that declares the called macro or function
    FtlCompletionContributor.processAllFtlFiles(module, (vf, value) -> {
      Set<String> list = macro ? value.macros : value.functions;
      if (list.contains(name)) {
        fixes.add(new FtlImportCallQuickFix(namespace, vf, module));
      }
      // Returning true keeps the scan going, so every declaring file in the module contributes its
      // own fix.
      return true;
    });
    // With no declaring file found, nothing is registered, so such calls stay silent in this
    // inspection.
    if (fixes.isEmpty()) return;
    holder.registerProblem(InspectionManager.getInstance(reference.getElement().getProject()).
      createProblemDescriptor(reference.getElement(), reference.getRangeInElement(), "",
                              ProblemHighlightType.WEAK_WARNING, holder.isOnTheFly(), fixes.toArray(LocalQuickFix.EMPTY_ARRAY)));

  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.import.calls.inspection");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "FtlImportCallInspection";
  }
  
  // Shows a modal dialog. Yes maps to explicit and No to implicit. Cancel or any other result
  // returns null, which makes invoke stop without changes.
  @Nullable
  protected FtlDeclarationType getDeclarationType(Project project) {
    final String explicit = FreeMarkerBundle.message("explicit");
    final int result = Messages.showYesNoCancelDialog(project, FreeMarkerBundle.message("choose.declaration.type.implicit.or.explicit"),
            FreeMarkerBundle.message("choose.declaration.type"),
            explicit, FreeMarkerBundle.message("implicit"), CommonBundle.getCancelButtonText(), null);
    if (result == Messages.YES) {
      return FtlDeclarationType.EXPLICIT;
    } else if (result == Messages.NO) {
      return FtlDeclarationType.IMPLICIT;
    }
    return null;
  }

  // Holds the alias (null when an include is wanted), the declaring file to reference, and the
  // module used to compute the path.
  private class FtlImportCallQuickFix extends CreateFromUsageIntentionBase implements LocalQuickFix, IntentionAction {

    private final String myNamespace;
    private final VirtualFile myFile;
    private final Module myModule;

    FtlImportCallQuickFix(String namespace, VirtualFile file, Module module) {
      myNamespace = namespace;
      myFile = file;
      myModule = module;
    }

    @NotNull
    @Override
    public String getName() {
      // A null namespace selects the include wording; any namespace selects the import wording.
      return myNamespace == null ? FreeMarkerBundle.message("fix.include.file", myFile.getName())
              : FreeMarkerBundle.message("fix.import.file", myFile.getName());
    }

    @NotNull
    @Override
    public String getText() {
      return getName();
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      return true;
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return FreeMarkerBundle.message("fix.import.or.include.file");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      throw new UnsupportedOperationException("Method applyFix is not yet implemented in " + getClass().getName());
    }

    @Override
    protected void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile,
                                  Editor editor) throws IncorrectOperationException {
      // The path is computed relative to the target file. If the generator returns null, the bare
      // file name is used instead.
      String relativePath = new FtlPathGenerator(targetFile, myModule).generatePath(myFile);
      if (relativePath == null) {
        relativePath = myFile.getName();
      }
      // The insertion place is prepared before the directive text is built, and the text then goes
      // in at the editor's caret.
      prepareInsertionPlace(sourceFile, targetFile, editor);
      // The directive style is guessed from the whole target document, so the inserted directive
      // uses the same start and end characters as the existing ones.
      final FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());
      StringBuilder sb = new StringBuilder();
      final String directiveName = "#" + (myNamespace == null ? "include" : "import");
      // Example with '<' and '>' as the style characters, namespace "lib" and path
      // "lib/utils.ftl": the result is <#import 'lib/utils.ftl' as lib>. With no namespace the
      // result is <#include 'lib/utils.ftl'>.
      sb.append(style.getDirectiveStartChar()).append(directiveName).append(" '").append(relativePath).append("'");
      if (myNamespace != null) {
        sb.append(" as ").append(myNamespace);
      }
      sb.append(style.getDirectiveEndChar());
      EditorModificationUtil.insertStringAtCaret(editor, sb.toString());
    }


    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      final FtlDeclarationType type = getDeclarationType(project);
      if (type == null) {
        return;
      }
      // Explicit puts the directive into the current file itself. Implicit hands off to
      // chooseTargetFile so another target can be picked.
      if (type == FtlDeclarationType.EXPLICIT) {
        addDeclaration(file, editor, file);
      } else {
        chooseTargetFile(file, editor);
      }

    }
  }

}
