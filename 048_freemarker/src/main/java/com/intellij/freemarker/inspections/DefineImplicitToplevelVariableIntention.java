/*
 * Narrows the implicit-variable intention to unqualified references, offering to declare a
 * top-level variable with a type picked from suggested classes. Name variants are a single empty
 * string, so the inherited fillTemplate leaves NAME without a pre-filled value. The type variable
 * is a lookup-only expression built from FtlCompletionContributor.suggestClassesWithMember, whose
 * two class-name sets are turned into lookup elements and sorted case-insensitively. Local inserts
 * into the current file without a file reference, while LocalExternal enables the file reference
 * and delegates to chooseTargetFile.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlPsiTypeCanonicalLookupElement;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class DefineImplicitToplevelVariableIntention extends DefineImplicitVariableIntention {
  protected DefineImplicitToplevelVariableIntention(String text, boolean addFileReference) {
    super(text, addFileReference);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return FreeMarkerBundle.message("add.implicit.toplevel.variable.fix.name");
  }

  @Override
  protected boolean isAvailableOnCall(FtlQualifiedReference expr) {

    // This replaces the parent's rule that rejects references under a method call. Here the only
    // test is that the reference has no qualifier, so `foo` in `${foo.bar}` qualifies but `bar`
    // does not.
    return expr.getReferenceQualifier() == null;
  }

  @Override
  protected List<String> getNameVariants(FtlQualifiedReference reference) {
    // A single empty variant makes the inherited fillTemplate set no default for NAME, so the user
    // types the name.
    return Collections.singletonList("");
  }


  @Override
  protected Expression createTypeExpression(FtlQualifiedReference reference) {
    // The suggestions and the resolve scope are computed once, when the template is built, and are
    // captured by the anonymous expression below.
    final Couple<Set<String>> pair = FtlCompletionContributor.suggestClassesWithMember(reference);
    final GlobalSearchScope scope = reference.getElement().getResolveScope();
    return new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        // Returning null for both results means no type is filled in automatically, and only the
        // lookup list is offered.
        return null;
      }

      @Override
      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      @Override
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
        // The list capacity is sized to the total of both sets.
        List<LookupElement> result = new ArrayList<LookupElement>(pair.first.size() + pair.second.size());
        for (String string : pair.first) {
          // Entries from the first set get a false flag and entries from the second set get true.
          // Each class name is turned into a type within the reference's resolve scope.
          result.add(new FtlPsiTypeCanonicalLookupElement(facade.getElementFactory().createTypeByFQClassName(string, scope), false));
        }
        for (String string : pair.second) {
          result.add(new FtlPsiTypeCanonicalLookupElement(facade.getElementFactory().createTypeByFQClassName(string, scope), true));
        }
        // The sort merges both sets into one case-insensitive order of lookup strings, so flagged
        // and unflagged entries interleave.
        Collections.sort(result, (o1, o2) -> o1.getLookupString().compareToIgnoreCase(o2.getLookupString()));
        return result.toArray(LookupElement.EMPTY_ARRAY);
      }
    };
  }

  public static class Local extends DefineImplicitToplevelVariableIntention {
    public Local() {
      super(FreeMarkerBundle.message("add.implicit.toplevel.variable.fix.name.local"), false);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      addDeclaration(file, editor, file);
    }
  }

  public static class LocalExternal extends DefineImplicitToplevelVariableIntention {
    public LocalExternal() {
      super(FreeMarkerBundle.message("add.implicit.toplevel.variable.fix.name.external"), true);
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      chooseTargetFile(file, editor);
    }
  }
}
