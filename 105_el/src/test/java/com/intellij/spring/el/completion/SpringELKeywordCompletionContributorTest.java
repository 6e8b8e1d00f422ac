package com.intellij.spring.el.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.el.lexer.SpringELTokenType;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELExpressionHolder;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringELKeywordCompletionContributorTest {
  /**
   * The expression's tree, as SpEL's parser (not here) gives it: nodes with children. Leaves are tokens, a
   * composite is an expression or the holder of the fragment.
   */
  private interface Node extends PsiElement {
    List<PsiElement> siblings();

    void parent(PsiElement parent, List<PsiElement> siblings);

    default PsiElement sibling(int delta) {
      int i = siblings().indexOf(this) + delta;
      return i >= 0 && i < siblings().size() ? siblings().get(i) : null;
    }
  }

  private static class Token extends LeafPsiElement implements Node {
    private PsiElement myParent;
    private List<PsiElement> mySiblings = List.of();

    Token(IElementType type, String text) {
      super(type, text);
    }

    @Override public List<PsiElement> siblings() { return mySiblings; }
    @Override public void parent(PsiElement parent, List<PsiElement> siblings) { myParent = parent; mySiblings = siblings; }
    @Override public PsiElement getParent() { return myParent; }
    @Override public PsiElement getPrevSibling() { return sibling(-1); }
    @Override public PsiElement getNextSibling() { return sibling(1); }
  }

  private static class Space extends Token implements PsiWhiteSpace {
    Space() {
      super(SpringELTokenType.SPEL_WHITESPACE, " ");
    }
  }

  private static class Composite implements Node {
    private final List<PsiElement> myChildren = new ArrayList<>();
    private final ASTNode myNode = new CompositeElement(new IElementType("SPEL_EXPRESSION", SpringELLanguage.INSTANCE));
    private PsiElement myParent;
    private List<PsiElement> mySiblings = List.of();

    Composite(PsiElement... children) {
      for (PsiElement child : children) {
        myChildren.add(child);
        ((Node)child).parent(this, myChildren);
      }
    }

    @Override public List<PsiElement> siblings() { return mySiblings; }
    @Override public void parent(PsiElement parent, List<PsiElement> siblings) { myParent = parent; mySiblings = siblings; }
    @Override public PsiElement getParent() { return myParent; }
    @Override public PsiElement getPrevSibling() { return sibling(-1); }
    @Override public PsiElement getNextSibling() { return sibling(1); }
    @Override public PsiElement getFirstChild() { return myChildren.isEmpty() ? null : myChildren.get(0); }
    @Override public PsiElement getLastChild() { return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1); }
    @Override public ASTNode getNode() { return myNode; }
  }

  private static class Expression extends Composite implements SpringELExpression {
    Expression(PsiElement... children) {
      super(children);
    }
  }

  private static class Holder extends Composite implements SpringELExpressionHolder {
    Holder(PsiElement... children) {
      super(children);
    }
  }

  private static Token identifier(String name) {
    return new Token(SpringELTokenType.SPEL_IDENTIFIER, name);
  }

  /** The lookup strings that the registered contributor offers at the position. */
  private static List<String> complete(PsiElement position) throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SpringELKeywordCompletionContributor.class::isInstance).map(SpringELKeywordCompletionContributor.class::cast)
      .findFirst().orElseThrow();
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiElement getOriginalPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }

  /** After an operand and a space ("#{ price |}") the keywords and the word operators are offered. */
  @Test
  void keywordsAndOperatorsAfterAnOperand() throws Exception {
    Token caret = identifier("IntellijIdeaRulezzz");
    new Holder(new Token(SpringELTokenType.SPEL_EL_SHEBANG_START, "#{"), new Space(), new Expression(identifier("price")), new Space(),
               new Expression(caret), new Token(SpringELTokenType.SPEL_EL_END, "}"));
    assertEquals(List.of("true", "false", "null", "not", "new", "T", "and", "or", "eq", "ne", "lt", "gt", "le", "ge", "instanceof",
                         "div", "mod", "between", "matches"), complete(caret));
  }

  /** After a dot ("#{ order.|}") or on an operator token nothing is offered. */
  @Test
  void nothingAfterADotOrOnAnOperator() throws Exception {
    Token caret = identifier("IntellijIdeaRulezzz");
    new Holder(new Token(SpringELTokenType.SPEL_EL_SHEBANG_START, "#{"), new Space(),
               new Expression(new Expression(identifier("order")), new Token(SpringELTokenType.SPEL_DOT, "."), caret),
               new Token(SpringELTokenType.SPEL_EL_END, "}"));
    assertEquals(List.of(), complete(caret));

    Token elvis = new Token(SpringELTokenType.SPEL_ELVIS, "?:");
    new Holder(new Expression(identifier("a")), new Space(), new Expression(elvis));
    assertEquals(List.of(), complete(elvis));
  }
}
