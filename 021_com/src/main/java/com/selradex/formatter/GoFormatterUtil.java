package com.selradex.formatter;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class GoFormatterUtil {
  /** True when only white space without a line break, or nothing, precedes the element up to the line start. */
  public static boolean isFirstElementOnLine(PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev == null && element.getParent() != null && !(element.getParent() instanceof com.intellij.psi.PsiFile)) {
      element = element.getParent();
      prev = element.getPrevSibling();
    }
    return prev == null || prev instanceof PsiWhiteSpace && prev.textContains('\n');
  }

  /** Reformats the elements of the file, each through the project's code style manager. */
  public static void reformat(com.intellij.psi.PsiFile file, java.util.Collection<? extends PsiElement> elements) {
    com.intellij.psi.codeStyle.CodeStyleManager manager = com.intellij.psi.codeStyle.CodeStyleManager.getInstance(file.getProject());
    for (PsiElement element : elements) {
      if (element.isValid()) manager.reformat(element);
    }
  }

  public static boolean isLastElementOnLine(PsiElement element) {
    PsiElement next = element.getNextSibling();
    while (next == null && element.getParent() != null && !(element.getParent() instanceof com.intellij.psi.PsiFile)) {
      element = element.getParent();
      next = element.getNextSibling();
    }
    return next == null || next instanceof PsiWhiteSpace && next.textContains('\n');
  }

  /** The elements in the range that the inspection reports, found by running its visitor over the file's elements there. */
  public static java.util.List<PsiElement> collectInspectionReports(com.intellij.codeInspection.LocalInspectionTool inspection,
                                                                     com.intellij.psi.PsiFile file,
                                                                     com.intellij.openapi.util.TextRange range) {
    com.intellij.codeInspection.ProblemsHolder holder =
      new com.intellij.codeInspection.ProblemsHolder(com.intellij.codeInspection.InspectionManager.getInstance(file.getProject()), file, false);
    visit(file, inspection.buildVisitor(holder, false), range);
    java.util.List<PsiElement> result = new java.util.ArrayList<>();
    for (com.intellij.codeInspection.ProblemDescriptor problem : holder.getResults()) {
      PsiElement element = problem.getPsiElement();
      if (element != null && range.contains(element.getTextRange())) result.add(element);
    }
    return result;
  }

  private static void visit(PsiElement element, com.intellij.psi.PsiElementVisitor visitor, com.intellij.openapi.util.TextRange range) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.openapi.util.TextRange childRange = child.getTextRange();
      if (childRange != null && !childRange.intersects(range)) continue;
      child.accept(visitor);
      visit(child, visitor, range);
    }
  }

  /** The nesting depth of binary expressions for the child: one more inside each binary expression that it opens. */
  static int getChildExprDepth(GoFormattingBlock parent, PsiElement child) {
    PsiElement parentPsi = parent.getNode().getPsi();
    if (child instanceof com.selradex.psi.GoBinaryExpr && !(parentPsi instanceof com.selradex.psi.GoBinaryExpr)) {
      return parent.getExprDepth() + 1;
    }
    return parent.getExprDepth();
  }

  static boolean isMultiline(PsiElement element, GoFormattingRules rules) {
    return element != null && element.textContains('\n');
  }

  /** A function body on one line that is longer than the right margin. */
  static boolean isLongOneLineFunctionBlock(PsiElement element) {
    return element instanceof com.selradex.psi.GoBlock && element.getParent() instanceof com.selradex.psi.GoSignatureOwner &&
           !element.textContains('\n') && element.getParent().getTextLength() > RIGHT_MARGIN;
  }

  private static final int RIGHT_MARGIN = 120;

  static boolean isEmptyOrWhitespace(com.intellij.lang.ASTNode node) {
    return node.getTextLength() == 0 || node.getPsi() instanceof PsiWhiteSpace || node.getText().isBlank();
  }

  /** The line breaks in the text between the end of the first element and the start of the second. */
  static int countNewLinesBetween(PsiElement first, PsiElement second) {
    if (first == null || second == null) return 0;
    PsiElement common = com.intellij.psi.util.PsiTreeUtil.findCommonParent(first, second);
    if (common == null) return 0;
    int base = common.getTextRange().getStartOffset();
    int from = first.getTextRange().getEndOffset() - base;
    int to = second.getTextRange().getStartOffset() - base;
    if (from >= to) return 0;
    return (int)common.getText().substring(from, to).chars().filter(c -> c == '\n').count();
  }

  /** True when the element holds only comments and white space between its braces. */
  static boolean consistsOfCommentsAndWhitespaces(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.psi.tree.IElementType type = child.getNode().getElementType();
      if (!(child instanceof com.intellij.psi.PsiComment) && !(child instanceof PsiWhiteSpace) &&
          type != com.selradex.GoTypes.LBRACE && type != com.selradex.GoTypes.RBRACE) {
        return false;
      }
    }
    return true;
  }

  /** The binding strength of a binary operator, as the Go specification ranks them (5 binds tightest). */
  static int getPrecedence(com.intellij.psi.tree.IElementType operator) {
    if (MUL_OPERATORS.contains(operator)) return 5;
    if (ADD_OPERATORS.contains(operator)) return 4;
    if (operator == com.selradex.GoTypes.COND_AND) return 2;
    if (operator == com.selradex.GoTypes.COND_OR) return 1;
    return 3;
  }

  private static final com.intellij.psi.tree.TokenSet MUL_OPERATORS = com.intellij.psi.tree.TokenSet.create(
    com.selradex.GoTypes.MUL, com.selradex.GoTypes.QUOTIENT, com.selradex.GoTypes.REMAINDER, com.selradex.GoTypes.SHIFT_LEFT,
    com.selradex.GoTypes.SHIFT_RIGHT, com.selradex.GoTypes.BIT_AND, com.selradex.GoTypes.BIT_CLEAR);
  private static final com.intellij.psi.tree.TokenSet ADD_OPERATORS = com.intellij.psi.tree.TokenSet.create(
    com.selradex.GoTypes.PLUS, com.selradex.GoTypes.MINUS, com.selradex.GoTypes.BIT_OR, com.selradex.GoTypes.BIT_XOR);

  /**
   * gofmt's cutoff: operators that bind looser than it get spaces around them. At the top level every operator gets them
   * unless additive and multiplicative ones mix; nested deeper, only those looser than the multiplicative ones do.
   */
  static int cutoff(GoFormattingContext context, com.selradex.psi.GoBinaryExpr expression, int depth) {
    // the cutoff is the whole expression's: taken from the outermost binary expression around this one
    PsiElement top = expression;
    while (top.getParent() instanceof com.selradex.psi.GoBinaryExpr) top = top.getParent();
    boolean[] has = new boolean[6];
    collectPrecedences(top, has);
    if (has[4] && has[5]) return depth == 1 ? 5 : 4;
    return depth == 1 ? 6 : 4;
  }

  private static void collectPrecedences(PsiElement element, boolean[] has) {
    if (!(element instanceof com.selradex.psi.GoBinaryExpr)) return;
    PsiElement operator = ((com.selradex.psi.GoBinaryExpr)element).getOperator();
    if (operator != null) has[getPrecedence(operator.getNode().getElementType())] = true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collectPrecedences(child, has);
  }
}
