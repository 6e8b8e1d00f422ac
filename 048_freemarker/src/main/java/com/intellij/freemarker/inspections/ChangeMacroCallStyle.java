/*
 * Editor intention that rewrites the argument list of a FreeMarker macro call under the caret,
 * turning positional arguments into named ones or named ones into positional ones. isAvailable
 * resolves the called macro's signature, decides the direction and stores it in myToNamed; getText
 * reads that field for its label, and invoke asserts it is set, so isAvailable must run before
 * invoke. invoke builds the new argument text and replaces the old argument list's text range in
 * the document. rearrange maps named arguments onto the order of the formal parameters.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlBinaryExpression;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeMacroCallStyle implements IntentionAction {
  /**
   * Null means no direction has been chosen; true converts positional to named, false converts
   * named to positional. Each isAvailable call first resets it to null and sets it again only on
   * success.
   */
  private volatile Boolean myToNamed;

  @NotNull
  public String getText() {
    // The field is read once into a local so the null check and the choice of label use the same
    // value.
    final Boolean toNamed = myToNamed;
    if (toNamed == null) {
      return "Change macro call style";
    } else {
      return toNamed ? FreeMarkerBundle.message("change.macro.call.style.to.named") : FreeMarkerBundle.message("change.macro.call.style.to.positinal");
    }
  }

  @NotNull
  public String getFamilyName() {
    return FreeMarkerBundle.message("change.macro.call.style.family");
  }

  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    myToNamed = null;
    if (!(file instanceof FtlFile)) return false;

    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    // The search starts at the caret element itself and stops at the nearest enclosing directive
    // or interpolation that is not a macro call.
    final FtlMacro macro = PsiTreeUtil.getParentOfType(element, FtlMacro.class, false, FtlDirective.class, FtlInterpolation.class);
    if (macro == null) return false;

    final FtlArgumentList argumentList = macro.getArgumentList();
    final int posCount = argumentList.getPositionalArguments().length;
    final FtlNameValuePair[] namedArguments = argumentList.getNamedArguments();
    // A call with no arguments has nothing to convert.
    if (posCount == 0 && namedArguments.length == 0) return false;

    FtlSignatureDirective target = macro.resolveMacro();
    if (target == null) return false;

    final int formalCount = target.getParameters().length;
    if (formalCount == 0) return false;

    if (argumentList.isPositional()) {
      // Extra arguments would have no parameter name to take, e.g. three arguments to a
      // two-parameter macro.
      if (posCount > formalCount) return false;
      myToNamed = true;
    } else {
      // Named arguments are offered for conversion only when every formal parameter gets exactly
      // one value.
      if (rearrange(target.getParameters(), namedArguments) == null) return false;
      myToNamed = false;
    }
    return true;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    assert myToNamed != null;
    // The call is found again at the caret offset, so the caret must still be inside the call
    // checked by isAvailable.
    FtlMacro macroCall = PsiTreeUtil.findElementOfClassAtOffset(file, editor.getCaretModel().getOffset(), FtlMacro.class, false);
    assert macroCall != null;
    FtlArgumentList argumentList = macroCall.getArgumentList();
    FtlSignatureDirective macro = macroCall.resolveMacro();
    assert macro != null;
    FtlParameterDeclaration[] formalParameters = macro.getParameters();

    String newArgListText;
    if (myToNamed) {
      FtlExpression[] positionalArguments = argumentList.getPositionalArguments();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < positionalArguments.length; i++) {
        FtlExpression argument = positionalArguments[i];
        if (i > 0) sb.append(" ");
        // Index i is within formalParameters because isAvailable required posCount <= formalCount;
        // e.g. `1 x` for a macro with parameters a, b becomes "a=1 b=x".
        sb.append(formalParameters[i].getName()).append("=").append(argument.getText());
      }
      newArgListText = sb.toString();
    } else {
      FtlNameValuePair[] namedArgs = argumentList.getNamedArguments();
      PsiElement[] rearranged = rearrange(formalParameters, namedArgs);
      assert rearranged != null;
      // Values come out in parameter order and are joined with ", "; e.g. "b=2 a=1" for parameters
      // a, b becomes "1, 2".
      newArgListText = StringUtil.join(rearranged, new Function<PsiElement, String>() {
        @Override
        public String fun(final PsiElement argElement) {
          String text = argElement.getText();
          // An equality whose left side is a plain reference is wrapped in parentheses so it
          // cannot be read back as a name=value pair.
          if (shouldParenthesize(argElement)) {
            text = "(" + text + ")";
          }
          return text;
        }
      }, ", ");
    }

    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    assert document != null;
    final TextRange range = argumentList.getTextRange();
    // The whole old argument range is replaced with the new text; startInWriteAction returning
    // true lets this edit run.
    document.replaceString(range.getStartOffset(), range.getEndOffset(), newArgListText);
  }

  private static boolean shouldParenthesize(final PsiElement arg) {
    return arg instanceof FtlBinaryExpression &&
           ((FtlBinaryExpression)arg).getOperationSign() == FtlElementTypes.EQ &&
           ((FtlBinaryExpression)arg).getLeftOperand() instanceof FtlReferenceExpression;
  }

  @Nullable
  private static PsiElement[] rearrange(final FtlParameterDeclaration[] formalParameters, final FtlNameValuePair[] namedArgs) {
    // One slot per formal parameter. The result is null when an argument has no name, its value is
    // not an expression, two arguments fill the same parameter, or any parameter stays empty. An
    // argument whose name matches no parameter is ignored.
    FtlExpression[] rearranged = new FtlExpression[formalParameters.length];
    for (FtlNameValuePair arg : namedArgs) {
      String argName = arg.getName();
      if (argName == null) return null;
      PsiElement valueElement = arg.getValueElement();
      if (!(valueElement instanceof FtlExpression)) return null;
      for (int i = 0; i < formalParameters.length; i++) {
        FtlParameterDeclaration parameter = formalParameters[i];
        if (argName.equals(parameter.getName())) {
          if (rearranged[i] != null) return null;
          rearranged[i] = (FtlExpression)valueElement;
        }
      }
    }
    for (FtlExpression expression : rearranged) {
      if (expression == null) return null;
    }
    return rearranged;
  }

  /**
   * The document edit in invoke needs a write action.
   */
  public boolean startInWriteAction() {
    return true;
  }
}
