package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions an introduce can take from a selection: a descriptor is the expression and, where only part of it is
 * selected, that part's range in the file (null for the whole expression).
 */
public final class JSIntroducedExpressionUtil {
  /** With no selection, the expressions around the caret, innermost first; else the one the selection covers or is part of. */
  public static List<Pair<JSExpression, TextRange>> findExpressionsInRange(PsiFile file, int startOffset, int endOffset) {
    List<Pair<JSExpression, TextRange>> result = new ArrayList<>();
    if (startOffset == endOffset) {
      PsiElement leaf = file.findElementAt(startOffset);
      if ((leaf == null || leaf instanceof PsiWhiteSpace) && startOffset > 0) leaf = file.findElementAt(startOffset - 1);
      for (JSExpression e = PsiTreeUtil.getParentOfType(leaf, JSExpression.class, false); e != null;
           e = PsiTreeUtil.getParentOfType(e, JSExpression.class, true)) {
        if (result.isEmpty() || !result.get(result.size() - 1).first.getTextRange().equals(e.getTextRange())) result.add(Pair.create(e, null));
      }
      return result;
    }
    String text = file.getText();
    while (startOffset < endOffset && Character.isWhitespace(text.charAt(startOffset))) startOffset++;
    while (endOffset > startOffset && Character.isWhitespace(text.charAt(endOffset - 1))) endOffset--;
    if (startOffset == endOffset) return result;
    PsiElement first = file.findElementAt(startOffset), last = file.findElementAt(endOffset - 1);
    if (first == null || last == null) return result;
    JSExpression expression = PsiTreeUtil.getParentOfType(PsiTreeUtil.findCommonParent(first, last), JSExpression.class, false);
    if (expression == null) return result;
    TextRange range = new TextRange(startOffset, endOffset);
    result.add(Pair.create(expression, expression.getTextRange().equals(range) ? null : range));
    return result;
  }

  public static boolean isIntroducingPartOfExpression(Pair<JSExpression, TextRange> descriptor) {
    return descriptor.second != null && !descriptor.second.equals(descriptor.first.getTextRange());
  }

  public static boolean willReplacePartOfExpression(Pair<JSExpression, TextRange> descriptor) {
    return isIntroducingPartOfExpression(descriptor);
  }

  public static Replacer createReplacer(Pair<JSExpression, TextRange> descriptor) {
    return new Replacer(descriptor);
  }

  /** Puts the variable's reference where the introduced expression (or its selected part) stands. */
  public static final class Replacer {
    private final String myBefore;
    private final String myText;
    private final String myAfter;
    private final boolean myInLiteral;
    private final JSExpression myOriginal;

    Replacer(Pair<JSExpression, TextRange> descriptor) {
      myOriginal = descriptor.first;
      String text = descriptor.first.getText();
      TextRange range = isIntroducingPartOfExpression(descriptor) ? descriptor.second.shiftLeft(descriptor.first.getTextRange().getStartOffset())
                                                                  : TextRange.from(0, text.length());
      myBefore = text.substring(0, range.getStartOffset());
      myAfter = text.substring(range.getEndOffset());
      myInLiteral = !myBefore.isEmpty() && descriptor.first instanceof JSLiteralExpression && ((JSLiteralExpression)descriptor.first).isQuotedLiteral();
      String part = range.substring(text);
      myText = myInLiteral ? myBefore.charAt(0) + part + myBefore.charAt(0) : part;
    }

    public JSExpression getOriginalExpression() {
      return myOriginal;
    }

    /** Puts the expression where the introduced one (or its part) stands in the original expression; the replaced one. */
    public JSExpression replaceExpression(JSExpression expression) {
      return replaceOccurrence(myOriginal, expression);
    }

    public String getIntroducedExpressionText() {
      return myText;
    }

    /** The replaced occurrence; a selected part of a string becomes the concatenation of the rest with the reference. */
    public JSExpression replaceOccurrence(JSExpression occurrence, JSExpression refExpr) {
      if (myBefore.isEmpty() && myAfter.isEmpty()) return occurrence.replace(refExpr);
      String text;
      if (myInLiteral) {
        String quote = myBefore.substring(0, 1);
        text = (myBefore.length() > 1 ? myBefore + quote + " + " : "") + refExpr.getText() +
               (myAfter.length() > 1 ? " + " + quote + myAfter : "");
      }
      else {
        text = myBefore + refExpr.getText() + myAfter;
      }
      return occurrence.replace(JSPsiElementFactory.createJSExpression(text, occurrence));
    }
  }
}
