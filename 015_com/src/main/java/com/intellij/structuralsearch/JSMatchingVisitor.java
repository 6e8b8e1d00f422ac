/*
 * Matches a JavaScript pattern tree against candidate code for structural search, one node pair at
 * a time. Each visit method gets the pattern node as its argument, reads the candidate node from
 * the shared GlobalMatchingVisitor through getElement, and records the outcome with setResult.
 * Nested pairs are handed back to the global visitor's match, matchSons, matchOptionally,
 * matchSequentially and matchInAnyOrder methods. XML elements and XML literals go to a lazily
 * created XmlMatchingVisitor built on the same global visitor. With loose matching on,
 * single-statement blocks and return or expression statements are unwrapped so braced and unbraced
 * forms can match each other.
 */
package com.intellij.structuralsearch;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSDoWhileStatement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSWhileStatement;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.XmlMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;
import com.intellij.structuralsearch.impl.matcher.handlers.SubstitutionHandler;
import com.intellij.structuralsearch.impl.matcher.iterators.SsrFilteringNodeIterator;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("SameParameterValue")
class JSMatchingVisitor extends JSElementVisitor {

  /**
   * Holds the current candidate element, the match context (options and compiled pattern) and the
   * running result; every visit method reads and writes through it.
   */
  private final GlobalMatchingVisitor myMatchingVisitor;
  /**
   * Stays null until the first XML element is visited, then is reused for every later XML node.
   */
  private XmlMatchingVisitor myXmlMatchingVisitor = null;

  JSMatchingVisitor(GlobalMatchingVisitor matchingVisitor) {
    myMatchingVisitor = matchingVisitor;
  }

  /**
   * Under loose matching, a block with exactly one statement list item is replaced by that item,
   * so a pattern `a();` can meet the candidate `{ a(); }` directly. A function body block, an
   * empty or multi-statement block, and any element when loose matching is off are returned
   * unchanged.
   */
  PsiElement extractOnlyStatement(PsiElement element) {
    if (element instanceof JSBlockStatement && myMatchingVisitor.getMatchContext().getOptions().isLooseMatching()) {
      final JSBlockStatement blockStatement = (JSBlockStatement)element;
      if (blockStatement.getParent() instanceof JSFunction) return blockStatement;
      final JSSourceElement[] statements = blockStatement.getStatementListItems();
      if (statements.length == 1) {
        return statements[0];
      }
    }
    return element;
  }

  /**
   * Fallback for pattern nodes that have no dedicated visit method below.
   */
  @Override
  public void visitElement(@NotNull PsiElement element) {
    if (element instanceof XmlElement) {
      visitXml(element);
      return;
    }

    final PsiElement other = myMatchingVisitor.getElement();
    final PsiElement statement = extractOnlyStatement(other);
    // The candidate was unwrapped from a one-statement block, so the pattern is matched against
    // the inner statement and the generic comparison is skipped.
    if (statement != other) {
      myMatchingVisitor.setResult(myMatchingVisitor.match(element, statement));
      return;
    }

    super.visitElement(element);
    // Nodes that can stand for a pattern variable are settled by their typed-variable handler, or
    // else by text comparison; all other nodes compare their children pairwise in order.
    if (JSStructuralSearchProfile.canBePatternVariable(element)) {
      if (myMatchingVisitor.getMatchContext().getPattern().isTypedVar(element)) {
        myMatchingVisitor.setResult(myMatchingVisitor.handleTypedElement(element, other));
      }
      else {
        myMatchingVisitor.setResult(myMatchingVisitor.matchText(element, other));
      }
    }
    else {
      // Both child walks start at the first child of each side.
      final SsrFilteringNodeIterator left = new SsrFilteringNodeIterator(element.getFirstChild());
      final SsrFilteringNodeIterator right = new SsrFilteringNodeIterator(other.getFirstChild());
      myMatchingVisitor.setResult(myMatchingVisitor.matchSequentially(left, right));
    }
  }

  private void visitXml(PsiElement element) {
    // The XML visitor shares the global visitor, so its result lands in the same place as results
    // set here.
    if (myXmlMatchingVisitor == null) myXmlMatchingVisitor = new XmlMatchingVisitor(myMatchingVisitor);
    element.accept(myXmlMatchingVisitor);
  }

  @Override
  public void visitJSReferenceExpression(JSReferenceExpression expression) {
    // A bare identifier token whose parent is a reference expression fails immediately instead of
    // being compared as a reference.
    final PsiElement other = myMatchingVisitor.getElement();
    if (other instanceof LeafElement && ((LeafElement)other).getElementType() == JSTokenTypes.IDENTIFIER) {
      if (other.getParent() instanceof JSReferenceExpression) {
        myMatchingVisitor.setResult(false);
        return;
      }
    }

    final JSExpression qualifier = expression.getQualifier();
    final boolean typedVar = myMatchingVisitor.getMatchContext().getPattern().isTypedVar(expression);
    //noinspection ReferenceEquality
    final boolean multiMatch = expression.getContainingFile() == other.getContainingFile();
    // The generic path is taken for an unqualified typed variable, for a candidate that is not a
    // reference, or in the same-file case; otherwise the name and the qualifier are compared
    // separately.
    if (qualifier == null && typedVar ||
        !(other instanceof JSReferenceExpression) ||
        multiMatch) {
      super.visitJSReferenceExpression(expression);
      return;
    }

    final JSReferenceExpression referenceExpression = (JSReferenceExpression)other;
    // The qualifier is compared only when the reference names matched, since the name result gates
    // this branch.
    if (myMatchingVisitor.setResult(myMatchingVisitor.match(expression.getReferenceNameElement(),
                                                            referenceExpression.getReferenceNameElement()))) {
      myMatchingVisitor.setResult(myMatchingVisitor.match(expression.getQualifier(), referenceExpression.getQualifier()));
    }
  }

  @Override
  public void visitJSAttributeNameValuePair(JSAttributeNameValuePair attributeNameValuePair) {
    //assume we have value
    final JSAttributeNameValuePair matchPair = (JSAttributeNameValuePair)myMatchingVisitor.getElement();
    // Names must match first; a pattern pair with no value node then succeeds on the name alone.
    if (!myMatchingVisitor.setResult(
        myMatchingVisitor.match(attributeNameValuePair.getNameIdentifier(), matchPair.getNameIdentifier()))) {
      return;
    }

    final ASTNode valueNode = attributeNameValuePair.getValueNode();
    if (valueNode == null) return;

    // The candidate's value is taken as its last child.
    final PsiElement value = matchPair.getLastChild();
    final MatchingHandler matchingHandler = valueNode.getUserData(CompiledPattern.HANDLER_KEY);
    if (matchingHandler instanceof SubstitutionHandler) {
      final String text = value.getText();
      int start = 0;
      int end = text.length();

      // For a quoted value such as `"abc"` (length 5) the range becomes start 1, end 4, so the
      // substitution variable sees only abc.
      if (StringUtil.isQuotedString(text)) {
        ++start;
        --end;
      }
      myMatchingVisitor.setResult(
        ((SubstitutionHandler)matchingHandler).handle(value, start, end, myMatchingVisitor.getMatchContext())
      );
    }
    else if (matchingHandler != null) {
      // A non-substitution handler matches the pattern pair's last child against the candidate
      // value.
      myMatchingVisitor.setResult(
        matchingHandler.match(attributeNameValuePair.getLastChild(), value, myMatchingVisitor.getMatchContext())
      );
    }
    else {
      // Without a handler both values are unquoted and compared as strings, ignoring case unless
      // case-sensitive matching is set.
      final String patternText = StringUtil.unquoteString(valueNode.getText());
      final String matchesText = StringUtil.unquoteString(value.getText());
      final boolean result = (myMatchingVisitor.getMatchContext().getOptions().isCaseSensitiveMatch())
                             ? patternText.equals(matchesText)
                             : patternText.equalsIgnoreCase(matchesText);
      myMatchingVisitor.setResult(result);
    }
  }

  @Override
  public void visitJSLiteralExpression(JSLiteralExpression patternLiteral) {
    if (patternLiteral instanceof JSXmlLiteralExpression) {
      visitXml(patternLiteral);
    }
    else {
      final JSLiteralExpression matchLiteral = (JSLiteralExpression)myMatchingVisitor.getElement();
      // A quoted literal only matches a quoted one and a regular-expression literal only a
      // regular-expression one; any mismatch stops here.
      if (!myMatchingVisitor.setResult(
        (patternLiteral.isQuotedLiteral() == matchLiteral.isQuotedLiteral()) &&
        (patternLiteral.isRegExpLiteral() == matchLiteral.isRegExpLiteral())
      )) {
        return;
      }

      final MatchingHandler matchingHandler = patternLiteral.getUserData(CompiledPattern.HANDLER_KEY);

      if (matchingHandler instanceof SubstitutionHandler) {
        // For a candidate `'foo'` (length 5) the range is start 1, end 4, covering foo; for `/a+/`
        // it covers a+.
        int start = 0;
        int end = matchLiteral.getTextLength();
        // skip the surrounding quotes or slashes
        if (matchLiteral.isQuotedLiteral() || matchLiteral.isRegExpLiteral()) {
          --end;
          ++start;
        }

        final SubstitutionHandler substitutionHandler = (SubstitutionHandler)matchingHandler;
        myMatchingVisitor.setResult(substitutionHandler.handle(matchLiteral, start, end, myMatchingVisitor.getMatchContext()));
      }
      else if (matchingHandler != null) {
        // special recursive matcher if any
        myMatchingVisitor.setResult(matchingHandler.match(patternLiteral, matchLiteral, myMatchingVisitor.getMatchContext()));
      }
      else {
        // match the value
        final Object value1 = patternLiteral.getValue();
        final Object value2 = matchLiteral.getValue();
        // String values follow the case-sensitivity option, other non-null values use equals, and
        // a null value on either side always fails, so two literals without a value never match.
        if (value1 instanceof String && value2 instanceof String) {
          final boolean result = myMatchingVisitor.getMatchContext().getOptions().isCaseSensitiveMatch()
                                 ? value1.equals(value2)
                                 : ((String)value1).equalsIgnoreCase((String)value2);
          myMatchingVisitor.setResult(result);
        } else if (value1 != null && value2 != null) {
          myMatchingVisitor.setResult(value1.equals(value2));
        } else {
          myMatchingVisitor.setResult(false);
        }
      }
    }
  }

  @Override
  public void visitJSFunctionDeclaration(JSFunction patternFunction) {
    // Both functions must have the same kind and name; attributes, return type and body are
    // optional in the pattern, while parameters are compared child by child.
    final JSFunction matchFunction = (JSFunction)myMatchingVisitor.getElement();
    myMatchingVisitor.setResult(
      patternFunction.getKind() == matchFunction.getKind() &&
      myMatchingVisitor.match(patternFunction.getNameIdentifier(), matchFunction.getNameIdentifier()) &&
      myMatchingVisitor.matchSonsOptionally(patternFunction.getAttributeList(), matchFunction.getAttributeList()) &&
      myMatchingVisitor.matchSons(patternFunction.getParameterList(), matchFunction.getParameterList()) &&
      myMatchingVisitor.matchOptionally(patternFunction.getReturnTypeElement(), matchFunction.getReturnTypeElement()) &&
      myMatchingVisitor.matchOptionally(patternFunction.getBlock(), matchFunction.getBlock())
    );
  }

  @Override
  public void visitJSFunctionExpression(JSFunctionExpression functionExpression) {
    final JSFunctionExpression other = (JSFunctionExpression)myMatchingVisitor.getElement();
    // When a function expression has no block, its last child is used as the body.
    PsiElement patternBody = ObjectUtils.notNull(functionExpression.getBlock(), functionExpression.getLastChild());
    PsiElement matchBody = ObjectUtils.notNull(other.getBlock(), other.getLastChild());
    // Under loose matching both bodies are reduced, so a body `{ return x; }` and a body `{ x; }`
    // both become the expression x and can match.
    if (myMatchingVisitor.getMatchContext().getOptions().isLooseMatching()) {
      patternBody = getElementToMatch(patternBody);
      matchBody = getElementToMatch(matchBody);
    }
    myMatchingVisitor.setResult(
      myMatchingVisitor.matchSonsOptionally(functionExpression.getAttributeList(), other.getAttributeList()) &&
      myMatchingVisitor.matchSons(functionExpression.getParameterList(), other.getParameterList()) &&
      myMatchingVisitor.match(patternBody, matchBody)
    );
  }

  private static PsiElement getElementToMatch(PsiElement element) {
    if (element instanceof JSBlockStatement) {
      // Comments count as children here, so a block holding one statement plus a comment is not
      // unwrapped.
      final List<PsiElement> children = PsiTreeUtil.getChildrenOfAnyType(element, JSStatement.class, PsiComment.class);
      if (children.size() != 1) {
        return element;
      }
      element = children.get(0);
    }
    // A return statement reduces to its expression, which is null for a bare `return;`.
    if (element instanceof JSReturnStatement) {
      return ((JSReturnStatement)element).getExpression();
    }
    if (element instanceof JSExpressionStatement) {
      return ((JSExpressionStatement)element).getExpression();
    }
    return element;
  }

  @Override
  public void visitJSClass(JSClass patternClass) {
    // Name and optional attributes are compared in place, while extends and implements lists,
    // fields and functions may appear in any order in the candidate.
    final JSClass matchClass = (JSClass)myMatchingVisitor.getElement();
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternClass.getNameIdentifier(), matchClass.getNameIdentifier()) &&
      myMatchingVisitor.matchSonsOptionally(patternClass.getAttributeList(), matchClass.getAttributeList()) &&
      myMatchingVisitor.matchSonsInAnyOrder(patternClass.getExtendsList(), matchClass.getExtendsList()) &&
      myMatchingVisitor.matchSonsInAnyOrder(patternClass.getImplementsList(), matchClass.getImplementsList()) &&
      myMatchingVisitor.matchInAnyOrder(patternClass.getFields(), matchClass.getFields()) &&
      myMatchingVisitor.matchInAnyOrder(patternClass.getFunctions(), matchClass.getFunctions())
    );
  }

  @Override
  public void visitJSVarStatement(JSVarStatement patternVarStatement) {
    final JSVarStatement matchVarStatement = (JSVarStatement)myMatchingVisitor.getElement();

    final PsiElement firstChild = patternVarStatement.getFirstChild();
    final PsiElement first = matchVarStatement.getFirstChild();
    // A pattern attribute list only constrains the match when its text is non-empty; then the
    // candidate must start with an attribute list that matches it.
    if (firstChild instanceof JSAttributeList && firstChild.getTextLength() > 0) {
      if (first instanceof JSAttributeList) {
        final boolean matches = myMatchingVisitor.match(firstChild, first);
        if (!myMatchingVisitor.setResult(matches)) return;
      } else {
        myMatchingVisitor.setResult(false);
        return;
      }
    }
    final JSVarStatement.VarKeyword keyword = patternVarStatement.getVarKeyword();
    // Only const and let are enforced; a pattern using any other keyword, such as var, accepts a
    // candidate declared with any keyword.
    if ((keyword == JSVarStatement.VarKeyword.CONST || keyword == JSVarStatement.VarKeyword.LET) &&
        !myMatchingVisitor.setResult(matchVarStatement.getVarKeyword() == keyword)) {
      return;
    }

    // Declared variables are compared in order.
    myMatchingVisitor.setResult(
      myMatchingVisitor.matchSequentially(patternVarStatement.getVariables(), matchVarStatement.getVariables())
    );
  }

  @Override
  public void visitJSVariable(JSVariable patternVariable) {
    // The name must match; the type and the initializer are optional in the pattern.
    final JSVariable matchVariable = (JSVariable)myMatchingVisitor.getElement();
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternVariable.getNameIdentifier(), matchVariable.getNameIdentifier()) &&
      myMatchingVisitor.matchOptionally(patternVariable.getTypeElement(), matchVariable.getTypeElement()) &&
      myMatchingVisitor.matchOptionally(patternVariable.getInitializerOrStub(), matchVariable.getInitializerOrStub())
    );
  }

  @Override
  public void visitJSIfStatement(JSIfStatement patternIf) {
    final JSIfStatement matchIf = (JSIfStatement)myMatchingVisitor.getElement();

    // Then and else branches go through matchBody so loose matching can ignore braces; under loose
    // matching a pattern without an else also accepts a candidate that has one.
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternIf.getCondition(), matchIf.getCondition()) &&
      matchBody(patternIf.getThen(), matchIf.getThen()) &&
      matchBody(patternIf.getElse(), matchIf.getElse())
    );
  }

  @Override
  public void visitJSForStatement(JSForStatement patternFor) {
    final JSForStatement matchFor = (JSForStatement)myMatchingVisitor.getElement();

    // The var declaration, initialization, condition and update are each compared directly, then
    // the body through matchBody.
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternFor.getVarDeclaration(), matchFor.getVarDeclaration()) &&
      myMatchingVisitor.match(patternFor.getInitialization(), matchFor.getInitialization()) &&
      myMatchingVisitor.match(patternFor.getCondition(), matchFor.getCondition()) &&
      myMatchingVisitor.match(patternFor.getUpdate(), matchFor.getUpdate()) &&
      matchBody(patternFor.getBody(), matchFor.getBody())
    );
  }

  @Override
  public void visitJSForInStatement(JSForInStatement patternFor) {
    final JSForInStatement matchFor = (JSForInStatement)myMatchingVisitor.getElement();

    // The declared variable, variable expression and collection are compared directly, then the
    // body through matchBody.
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternFor.getVarDeclaration(), matchFor.getVarDeclaration()) &&
      myMatchingVisitor.match(patternFor.getVariableExpression(), matchFor.getVariableExpression()) &&
      myMatchingVisitor.match(patternFor.getCollectionExpression(), matchFor.getCollectionExpression()) &&
      matchBody(patternFor.getBody(), matchFor.getBody())
    );
  }

  @Override
  public void visitJSDoWhileStatement(JSDoWhileStatement patternWhile) {
    final JSDoWhileStatement matchWhile = (JSDoWhileStatement)myMatchingVisitor.getElement();

    // Condition first, then the body with loose brace handling.
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternWhile.getCondition(), matchWhile.getCondition()) &&
      matchBody(patternWhile.getBody(), matchWhile.getBody())
    );
  }

  @Override
  public void visitJSWhileStatement(JSWhileStatement patternWhile) {
    final JSWhileStatement matchWhile = (JSWhileStatement)myMatchingVisitor.getElement();

    // Same order as the do-while case: condition first, then the body through matchBody.
    myMatchingVisitor.setResult(
      myMatchingVisitor.match(patternWhile.getCondition(), matchWhile.getCondition()) &&
      matchBody(patternWhile.getBody(), matchWhile.getBody())
    );
  }

  @Override
  public void visitJSBlock(JSBlockStatement patternBlock) {
    final PsiElement match = myMatchingVisitor.getElement();
    // Two blocks compare their children; a non-block candidate only matches under loose matching
    // when the pattern block holds exactly one statement or comment, so `{ a(); }` can match
    // `a();`.
    if (match instanceof JSBlockStatement) {
      myMatchingVisitor.setResult(myMatchingVisitor.matchSons(patternBlock, match));
    } else {
      final List<PsiElement> children = PsiTreeUtil.getChildrenOfAnyType(patternBlock, JSStatement.class, PsiComment.class);
      if (!myMatchingVisitor.getMatchContext().getOptions().isLooseMatching() || children.size() != 1) {
        myMatchingVisitor.setResult(false);
      } else {
        myMatchingVisitor.setResult(myMatchingVisitor.match(children.get(0), match));
      }
    }
  }

  // for/while/if contents grouping with loose matching
  private boolean matchBody(PsiElement pattern, PsiElement match) {
    // Loose matching turns each side into a list of statements and comments and compares the lists
    // in order, while a missing pattern body always succeeds.
    if (myMatchingVisitor.getMatchContext().getOptions().isLooseMatching()) {
      if (pattern == null) return true;

      List<PsiElement> matchList;
      if (match instanceof JSBlockStatement) {
        final List<PsiElement> children = PsiTreeUtil.getChildrenOfAnyType(match, JSStatement.class, PsiComment.class);
        // A candidate block is split into its children when the pattern is also a block or when it
        // has exactly one child. For example, a pattern `a();` against `{ a(); }` becomes [a();]
        // against [a();], but against `{ a(); b(); }` it is compared with the whole block.
        matchList = (pattern instanceof JSBlockStatement || children.size() == 1) ? children : Collections.singletonList(match);
      }
      else {
        matchList = Collections.singletonList(match);
      }
      final List<PsiElement> patternList = pattern instanceof JSBlockStatement
                                           ? PsiTreeUtil.getChildrenOfAnyType(pattern, JSStatement.class, PsiComment.class)
                                           : Collections.singletonList(pattern);
      return myMatchingVisitor.matchSequentially(
        patternList.toArray(PsiElement.EMPTY_ARRAY),
        matchList.toArray(PsiElement.EMPTY_ARRAY)
      );
    }
    // Without loose matching the two bodies are passed as they are, braces included.
    return myMatchingVisitor.matchSequentially(pattern, match);
  }
}
