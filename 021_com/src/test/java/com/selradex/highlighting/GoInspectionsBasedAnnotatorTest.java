/*
 * Tests the registered Go annotator through the host's general highlighting, run on a Fragment: a
 * GoCodeFragment whose first child is a tree assembled by hand. Each small Node subclass
 * implements one Go PSI interface and answers only the getters it overrides, taking children by
 * fixed indexes of what with(...) was given. Every Node reports the static fragment as its
 * containing file, so each test assigns fragment to its own tree before highlighting. Each
 * expected problem is the text under the highlight's offsets, cut from the root's text, followed
 * by its description.
 */
package com.selradex.highlighting;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoInspectionsBasedAnnotatorTest {
  /** A code fragment (the expression evaluator's kind of Go file) whose tree is the given element. */
  static class Fragment extends GoCodeFragment {
    /**
     * The tree returned as the fragment's first child.
     */
    final StandInTree.Element root;

    Fragment(StandInTree.Element root) {
      super(null);
      this.root = root;
    }

    @Override
    public PsiElement getFirstChild() {
      return root;
    }
  }

  /**
   * Shared by every Node; each test assigns it after building its tree and before highlighting.
   */
  static Fragment fragment;

  /** An element of the fragment. */
  static class Node extends StandInTree.Element {
    @Override
    public GoFile getContainingFile() {
      return fragment;
    }
  }

  static class Type extends Node implements GoType {
    @Override
    public GoType getUnderlyingType(ResolveState context) {
      // Each Type is its own underlying type, so "int" and "string" are seen as themselves.
      return this;
    }
  }

  /** A name; it resolves to its declaration unless it is undeclared. */
  static class Ref extends Node implements GoReferenceExpression {
    /**
     * Cleared for names that must not resolve, such as nil and undefined.
     */
    boolean declared = true;
    GoType type;

    @Override
    public PsiElement resolve() {
      // A declared name resolves to itself, so it counts as found without a separate declaration
      // element.
      return declared ? this : null;
    }

    @Override
    public PsiElement getIdentifier() {
      return getFirstChild();
    }

    @Override
    public GoType getGoType(ResolveState context) {
      // Null unless the test sets a type, as it does for n, s and r.
      return type;
    }
  }

  /** A name that reads the given variable. */
  static class Use extends Ref {
    PsiElement variable;

    @Override
    public com.intellij.psi.PsiReference getReference() {
      // The reference resolves to the variable the test assigns, so the annotator sees that
      // variable read.
      return new com.intellij.psi.PsiReferenceBase<PsiElement>(this) {
        @Override
        public PsiElement resolve() {
          return variable;
        }
      };
    }
  }

  static Ref ref(String name) {
    return new Ref().with(name);
  }

  static class Definition extends Node implements GoVarDefinition {
    @Override
    public PsiElement getIdentifier() {
      return getFirstChild();
    }

    @Override
    public String getName() {
      // The variable's name is the definition's text, such as "v".
      return getText();
    }
  }

  /** "name := value" */
  static class ShortVar extends Node implements GoShortVarDeclaration {
    @Override
    public List<GoVarDefinition> getDefinitionList() {
      // The children are the definition, " := " and the value, so the definition is child 0 and
      // the value child 2.
      return List.of((GoVarDefinition)getChildren()[0]);
    }

    @Override
    public List<GoExpression> getExpressionList() {
      return List.of((GoExpression)getChildren()[2]);
    }
  }

  static ShortVar shortVar(String name, GoExpression value) {
    return new ShortVar().with(new Definition().with(name), " := ", value);
  }

  static class Assignment extends Node implements GoAssignmentStatement {
  }

  /** "if statement {}" with no condition. */
  static class If extends Node implements GoIfStatement {
    @Override
    public GoStatement getStatement() {
      // Child 1, after "if ", is the statement standing where the condition goes, here an
      // assignment.
      return (GoStatement)getChildren()[1];
    }
  }

  static class Call extends Node implements GoCallExpr {
    @Override
    public GoExpression getExpression() {
      // Child 0 is the called value and child 1 the argument list.
      return (GoExpression)getChildren()[0];
    }

    @Override
    public GoArgumentList getArgumentList() {
      return (GoArgumentList)getChildren()[1];
    }
  }

  static class Arguments extends Node implements GoArgumentList {
  }

  /**
   * The job: the host's highlighting of a Go file runs the registered annotator on each element, and it reports what the
   * inspections it lists find: nil given to an untyped variable, the blank identifier as a value, an undeclared name, an
   * assignment in the place of an if's condition and the call of a value of no function type.
   */
  @Test
  void reportsTheListedInspectionsProblems() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // nil is left unresolved, yet the expected list reports it only as untyped nil.
    Ref nil = ref("nil");
    nil.declared = false;
    Ref undeclared = ref("undefined");
    undeclared.declared = false;
    Ref n = ref("n");
    // n has type int, which is not a function type, so calling it is a problem.
    n.type = new Type().with("int");
    // The root's text is "x := nil\ny := _\nz := undefined\nif a = b {}\nn()", and the highlight
    // offsets index into it.
    Node root = new Node().with(
      shortVar("x", nil), "\n",
      shortVar("y", ref("_")), "\n",
      shortVar("z", undeclared), "\n",
      new If().with("if ", new Assignment().with(ref("a"), " = ", ref("b")), " {}"), "\n",
      new Call().with(n, new Arguments().with("(", ")")));
    // Assigned before highlighting, so every Node's getContainingFile returns this fragment.
    fragment = new Fragment(root);

    List<String> problems = DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(fragment, false, true).stream()
      .map(pair -> pair.second).map(info -> root.getText().substring(info.startOffset, info.endOffset) + ": " + info.getDescription())
      .toList();
    // The list is compared exactly, so any extra highlight or any change of order fails the test.
    assertEquals(List.of("nil: Use of untyped nil in assignment",
                         "_: Cannot use _ as value",
                         "undefined: Unresolved reference 'undefined'",
                         "a = b: <code>a = b</code> used as value",
                         "n: Cannot call non-function <code>n</code> (type <code>int</code>)"), problems);
  }

  static class StringLiteral extends Node implements GoStringLiteral {
  }

  /** "x[i]" */
  static class Index extends Node implements GoIndexOrSliceExpr {
    @Override
    public GoExpression getExpression() {
      // Child 0 is the indexed value; for s, of type string, s[0] is a byte.
      return (GoExpression)getFirstChild();
    }
  }

  static class Binary extends Node implements GoBinaryExpr {
    @Override
    public GoExpression getLeft() {
      // The children are left, " ", operator, " ", right, so they sit at indexes 0, 2 and 4.
      return (GoExpression)getChildren()[0];
    }

    @Override
    public PsiElement getOperator() {
      return getChildren()[2];
    }

    @Override
    public GoExpression getRight() {
      return (GoExpression)getChildren()[4];
    }
  }

  static class CompositeLit extends Node implements GoCompositeLit {
    @Override
    public GoType getType() {
      // The literal's type is its first child, int here.
      return (GoType)getFirstChild();
    }
  }

  static class InterfaceType extends Type implements GoInterfaceType {
    /**
     * The interface's method specs; the test adds Read to Reader.
     */
    final List<GoMethodSpec> methods = new java.util.ArrayList<>();

    @Override
    public List<GoMethodSpec> getMethodSpecList() {
      return methods;
    }
  }

  static class MethodSpec extends Node implements GoMethodSpec {
    @Override
    public String getName() {
      return getText();
    }
  }

  static class TypeSpec extends Node implements GoTypeSpec {
    @Override
    public String getName() {
      return getText();
    }
  }

  /** A named type that resolves to its declaration. */
  static class NamedType extends Type {
    PsiElement declaration;

    @Override
    public PsiElement resolve(ResolveState context) {
      // Resolves to the TypeSpec the test sets; File's spec declares no methods, so File lacks
      // Read.
      return declaration;
    }
  }

  static class Assertion extends Node implements GoTypeAssertionExpr {
    @Override
    public GoExpression getExpression() {
      return (GoExpression)getFirstChild();
    }

    @Override
    public GoType getType() {
      // Child 2, between ".(" and ")", is the asserted type.
      return (GoType)getChildren()[2];
    }
  }

  static class Block extends Node implements GoBlock {
    @Override
    public List<GoStatement> getStatementList() {
      // The statements are the children that implement GoStatement; the brace and separator text
      // leaves are skipped.
      return Arrays.stream(getChildren()).filter(GoStatement.class::isInstance).map(GoStatement.class::cast).toList();
    }
  }

  static class SimpleStatement extends Node implements GoSimpleStatement {
    @Override
    public GoShortVarDeclaration getShortVarDeclaration() {
      // The simple statement's first child is its short variable declaration.
      return (GoShortVarDeclaration)getFirstChild();
    }
  }

  static class LabelRef extends Node implements GoLabelRef {
    PsiElement label;

    @Override
    public PsiElement resolve() {
      // Resolves to the label definition the test sets.
      return label;
    }
  }

  static class Goto extends Node implements GoGotoStatement {
    @Override
    public GoLabelRef getLabelRef() {
      // Child 1, after "goto ", is the label reference.
      return (GoLabelRef)getChildren()[1];
    }
  }

  static class Labeled extends Node implements GoLabeledStatement {
  }

  static class Label extends Node implements GoLabelDefinition {
  }

  /**
   * The job, with more of the listed inspections: a string's byte compared with a one-character string, a composite
   * literal of a basic type, a type assertion to a type that lacks the interface's method, a goto over a variable
   * declaration, and that declared variable, which nothing reads.
   */
  @Test
  void reportsMoreOfTheListedInspectionsProblems() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Ref s = ref("s");
    // s is a string, so s[0] is a byte compared with the string literal "a".
    s.type = new Type().with("string");
    InterfaceType reader = new InterfaceType().with("Reader");
    reader.methods.add(new MethodSpec().with("Read"));
    Ref r = ref("r");
    // r's type is the Reader interface, which lists the method Read.
    r.type = reader;
    NamedType file = new NamedType().with("File");
    // File resolves to a type spec without methods, so asserting r to File is impossible.
    file.declaration = new TypeSpec().with("File");
    Label label = new Label().with("done");
    LabelRef labelRef = new LabelRef().with("done");
    labelRef.label = label;
    // u := w is read later through the Use u, while v := w in the first block is never read.
    ShortVar read = shortVar("u", ref("w"));
    Use use = new Use().with("u");
    // In the first block the goto comes before v := w and before the label done, so it jumps over
    // that declaration.
    Node root = new Node().with(
      new Binary().with(new Index().with(s, "[0]"), " ", "==", " ", new StringLiteral().with("\"a\"")), "\n",
      new CompositeLit().with(new Type().with("int"), "{}"), "\n",
      new Assertion().with(r, ".(", file, ")"), "\n",
      new Block().with("{ ", new Goto().with("goto ", labelRef), "; ", new SimpleStatement().with(shortVar("v", ref("w"))), "; ",
                       new Labeled().with(label, ": ;"), " }"),
      new Block().with("{ ", new SimpleStatement().with(read), "; ", use, " }"));
    // Links the use to u's definition, so u counts as read and only v is reported unused.
    use.variable = read.getDefinitionList().get(0);
    // Replaces any fragment left from the other test, so the Nodes report this tree's file.
    fragment = new Fragment(root);

    List<String> problems = DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(fragment, false, true).stream()
      .map(pair -> pair.second).map(info -> root.getText().substring(info.startOffset, info.endOffset) + ": " + info.getDescription())
      .toList();
    assertEquals(List.of("\"a\": Mismatched types byte and string: <code>s[0]</code> compared with <code>\"a\"</code>",
                         "int: Invalid composite literal type <code>int</code>",
                         "File: Impossible type assertion: <code>File</code> does not implement <code>Reader</code> (missing method <code>Read</code>)",
                         "goto done: goto <code>done</code> jumps over the declaration <code>v := w</code>",
                         "v: Unused variable <code>v</code>"), problems);
  }
}
