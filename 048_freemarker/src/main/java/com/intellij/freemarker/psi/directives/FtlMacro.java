/*
 * Models a user-directive call tag in the FreeMarker PSI tree. Its name element is the child right
 * after the first, and that element's expression type is resolved into the declaring macro or
 * function directive. That resolved directive then feeds declaration processing, so names assigned
 * inside the macro body can be found at the call site. Loop variables declared on the tag are
 * offered only to elements placed after them. The tag also serves as a language injection host
 * over its template-text child, with an escaper that copies text unchanged.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlMacro extends FtlXmlTag implements PsiLanguageInjectionHost {

  public FtlMacro(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public String getName() {
    // The directive name is prefixed with "@": a name element "foo" gives "@foo", and a missing
    // name element gives just "@".
    return "@" + getDirectiveName();
  }

  @Override
  @Nullable
  public PsiElement getStartTagNameElement() {
    // The name is the sibling after the first child, which is taken to be the opening token; a tag
    // with no children yields null.
    final PsiElement element = getFirstChild();
    return (element == null) ? null : element.getNextSibling();
  }

  @Override
  @Nullable
  public PsiElement getEndTagNameElement() {
    final PsiElement end = findChildByType(FtlElementTypes.END_MACRO_START);
    final PsiElement result = end == null ? null : end.getNextSibling();
    // The closing name counts only if its text equals the start name exactly, so a mismatched end
    // tag yields null.
    return result != null && result.textMatches(getDirectiveName()) ? result : null;
  }

  @NonNls
  public String getDirectiveName() {
    final PsiElement element = getStartTagNameElement();
    // An empty string stands in when there is no name element, so callers that build "@" names
    // never see null.
    return element == null ? "" : element.getText();
  }

  @Override
  public String getDirectiveTagName() {
    return "@" + getDirectiveName();
  }

  @Nullable
  public FtlCallableType getMacroType() {
    final PsiElement element = this.getStartTagNameElement();
    // Only an expression name element has a type; asInstanceOf narrows it to a callable type, or
    // gives null when it is not one.
    if (element instanceof FtlExpression) {
      return FtlPsiUtil.asInstanceOf(((FtlExpression)element).getType(), FtlCallableType.class);
    }

    return null;
  }

  @Nullable
  public FtlSignatureDirective resolveMacro() {
    // Resolving the type can lead back to resolveMacro on this same tag; on such re-entry
    // doPreventingRecursion returns null instead of looping.
    return RecursionManager.doPreventingRecursion(this, true, () -> {
      final FtlCallableType type = getMacroType();
      // Only signature callable types carry a declaring directive; any other callable type
      // resolves to null.
      return (type instanceof FtlSignatureCallableType) ? ((FtlSignatureCallableType)type).getDirective() : null;
    });
  }

  @Override
  public boolean needsClosing() {
    // An EMPTY_MACRO_END child marks the self-closing form, which never needs an end tag;
    // otherwise the parent's rule decides.
    if (findChildByType(FtlElementTypes.EMPTY_MACRO_END) != null) return false;
    return super.needsClosing();
  }

  @NotNull
  public FtlArgumentList getArgumentList() {
    // Assumes the parser always creates an argument list child for this tag.
    return findNotNullChildByClass(FtlArgumentList.class);
  }

  @Override
  public String toString() {
    return FtlCompositeElementTypes.USER_DIRECTIVE.toString();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
    final FtlMacroLoopVariable[] variables = getLoopVariables();
    final int lvc = variables.length;

    //check for loop variables
    if (lvc > 0 && lastParent != null && lastParent.getStartOffsetInParent() >= variables[lvc - 1].getStartOffsetInParent()) {
      for (FtlMacroLoopVariable variable : variables) {
        // A false result from the processor stops the whole lookup, so it is passed straight up.
        if (!processor.execute(variable, state)) return false;
      }
    }

    return super.processDeclarations(processor, state, lastParent, place);
  }

  public FtlMacroLoopVariable[] getLoopVariables() {
    return findChildrenByClass(FtlMacroLoopVariable.class);
  }

  public FtlExpression[] getAllMacroReferences() {
    return findChildrenByClass(FtlExpression.class);
  }

  @Nullable
  public FtlExpression getMacroReference() {
    final PsiElement element = getStartTagNameElement();
    return element instanceof FtlExpression ? (FtlExpression)element : null;
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, final boolean honorAssigns) {
    // Applies only to lookups coming from outside the tag (lastParent null) that honor
    // assignments. It is skipped while a macro is already being resolved, which keeps resolution
    // from re-entering itself.
    if (lastParent == null && honorAssigns && state.get(FtlQualifiedReference.RESOLVING_MACRO) != Boolean.TRUE) {
      final FtlSignatureDirective macro = resolveMacro();
      // Body declarations are taken only from a macro in the same file, or when a namespace is
      // being processed.
      if (macro != null && (macro.getContainingFile() == this.getContainingFile() || state.get(FtlTemplateType.PROCESSING_NAMESPACE) != null)) {
        // The state is marked to allow ASSIGN-type assignments, so names assigned inside the macro
        // body are offered to the processor.
        final ResolveState finalState = FtlAssignmentType.allowAssignments(state, FtlAssignmentType.ASSIGN);
        if (!macro.processDeclarationsInside(processor, finalState, null, true)) return false;
      }
    }
    return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
  }

  public boolean isValidHost() {
    // The tag is a valid host only if it has no nested tag or interpolation children and does have
    // a TEMPLATE_TEXT child.
    return !ContainerUtil.exists(getChildren(), e -> (e instanceof FtlXmlTag) || (e instanceof FtlInterpolation)) && findTemplateText() != null;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    final ASTNode ts = findTemplateText();
    // Precondition: callers update only a host that has template text.
    assert ts != null;

    final ASTNode decoded = ASTFactory.leaf(FtlElementTypes.TEMPLATE_TEXT, text);
    CodeEditUtil.setNodeGenerated(decoded, true);
    // The new leaf replaces the old text in place, so this same element is returned rather than a
    // copy.
    getNode().replaceChild(ts, decoded);

    return this;
  }

  private ASTNode findTemplateText() {
    return getNode().findChildByType(FtlElementTypes.TEMPLATE_TEXT);
  }

  @Nullable
  public TextRange getInjectionRange() {
    if (!isValidHost()) return null;

    final ASTNode templateText = findTemplateText();
    // The result is relative to this tag: tag start 100 and text 108–120 give the range 8–20.
    return templateText.getTextRange().shiftLeft(getTextRange().getStartOffset());
  }

  @NotNull
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new LiteralTextEscaper<PsiLanguageInjectionHost>(this) {
      @Override
      public boolean decode(@NotNull final TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        // The text is copied verbatim with no unescaping, so decoding always succeeds.
        outChars.append(rangeInsideHost.substring(myHost.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull final TextRange rangeInsideHost) {
        // Offsets map by a plain shift: decoded offset 3 in a range starting at 8 gives host
        // offset 11.
        return offsetInDecoded + rangeInsideHost.getStartOffset();
      }

      @Override
      public boolean isOneLine() {
        // The injected text may span several lines.
        return false;
      }
    };
  }

}
