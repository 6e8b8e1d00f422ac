/*
 * Writes one Go source that covers many constructs to a temporary main.go, has the host find it as
 * a GoFile, then checks the tree: full text kept, top-level declarations in order, operator
 * precedence, switch case clauses, an error confined to the malformed line, and scoped name
 * resolution. find picks elements by exact text in document order, so each probed snippet must
 * occur first where the assertion expects it.
 */
package com.selradex.parser;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.*;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoParserTest {
  /**
   * Holds, among others, a switch with a repeated "case 1" and an empty default, a type switch, a
   * select, literals, slicing, and a last function broken() whose "x := = 2" is the single
   * malformed line.
   */
  static final String SOURCE = "package main\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n\n// Point is a point.\ntype Point struct {\n\tX, Y int\n\t*Base\n\tName string `json:\"name\"`\n}\n\n" +
                               "type Shape interface {\n\tArea() float64\n\tfmt.Stringer\n}\n\nconst (\n\tA = iota\n\tB\n)\n\nvar x, y = 1, 2\n\n" +
                               "func (p *Point) Move(dx, dy int) (int, error) {\n\tp.X += dx\n\treturn p.X + dy*2, nil\n}\n\n" +
                               "func main() {\n\tch := make(chan int, 1)\n\tfor i := 0; i < 3; i++ {\n\t\tif i%2 == 0 {\n\t\t\tcontinue\n\t\t} else if i > 1 {\n\t\t\tbreak\n\t\t}\n\t}\n" +
                               "\tfor _, v := range []int{1, 2} {\n\t\tfmt.Println(v)\n\t}\n\tswitch x {\n\tcase 1, 2:\n\t\tx++\n\tcase 1:\n\tdefault:\n\t}\n" +
                               "\tvar i interface{} = x\n\tswitch t := i.(type) {\n\tcase int, string:\n\t\t_ = t\n\t}\n\tselect {\n\tcase v := <-ch:\n\t\t_ = v\n\tdefault:\n\t}\n" +
                               "\tgo func() { ch <- 1 }()\n\tdefer close(ch)\n\tm := map[string]Point{\"a\": {X: 1}}\n\t_ = m[\"a\"].X\n\ts := []int{1, 2, 3}[1:2]\n\t_ = s\n" +
                               "\tx = -x + y*3 - (x << 2)\n\t_ = !true && x == y || x != y\n\t_ = i.(int)\n\t_ = float64(x)\n\tgoto end\nend:\n\treturn\n}\n\nfunc broken() {\n\tx := = 2\n}\n";

  static <T extends PsiElement> T find(PsiElement root, Class<T> kind, String text) {
    // findChildrenOfType searches all descendants in document order; orElseThrow fails the test
    // when no element of that kind has exactly this text.
    return PsiTreeUtil.findChildrenOfType(root, kind).stream().filter(e -> e.getText().equals(text)).findFirst().orElseThrow();
  }

  /**
   * The job: a .go file read from the start parses into the Go tree (declarations, statements, expressions with Go's
   * precedence, types, comments kept, the malformed line an error element), and its names resolve in their scopes.
   */
  @Test
  void parsesFileIntoTree(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("main.go"), SOURCE);
    GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));

    // The node text must equal the source character for character, so whitespace and comments
    // survive parsing.
    assertEquals(SOURCE, file.getNode().getText());
    assertTrue(file.getFirstChild() instanceof GoPackageClause);
    assertEquals(List.of("fmt", "os"), file.getImports().stream().map(GoImportSpec::getPath).toList());
    assertEquals(List.of("Point", "Shape"), file.getTypes().stream().map(GoTypeSpec::getName).toList());
    // Only package-level names count: A and B (B repeats A's iota form) then x and y; locals such
    // as ch do not appear.
    assertEquals(List.of("A", "B", "x", "y"), Stream.concat(file.getConstants().stream(), file.getVars().stream()).map(GoNamedElement::getName).toList());
    // The method Move is not among the functions, while broken() is listed despite its error.
    assertEquals(List.of("main", "broken"), file.getFunctions().stream().map(GoFunctionDeclaration::getName).toList());
    assertEquals("Move", file.getMethods().get(0).getName());
    // X and Y share a declaration but count separately, and the embedded *Base counts too: X, Y,
    // Base, Name makes 4.
    assertEquals(4, ((GoStructType)file.getTypes().get(0).getSpecType().getType()).getFieldDefinitions().size());
    assertTrue(PsiTreeUtil.findChildrenOfType(file, PsiComment.class).stream().anyMatch(c -> c.getText().equals("// Point is a point.")));

    GoAddExpr sum = find(file, GoAddExpr.class, "p.X + dy*2");
    assertEquals("dy*2", sum.getRight().getText());
    // Multiplication binds tighter, so the sum's right operand is the whole product "dy*2".
    assertTrue(sum.getRight() instanceof GoMulExpr);
    GoBinaryExpr or = find(file, GoBinaryExpr.class, "!true && x == y || x != y");
    // || has the lowest precedence, so it is the top operator of the whole expression.
    assertEquals("||", or.getOperator().getText());
    GoExprSwitchStatement switchStatement = PsiTreeUtil.findChildOfType(file, GoExprSwitchStatement.class);
    // "case 1, 2" gives "1, 2", the repeated "case 1" gives "1", and default, having no
    // expressions, gives "".
    assertEquals(List.of("1, 2", "1", ""), switchStatement.getExprCaseClauseList().stream()
      .map(c -> String.join(", ", c.getExpressionList().stream().map(PsiElement::getText).toList())).toList());
    assertEquals("int, string", PsiTreeUtil.findChildOfType(file, GoTypeCaseClause.class).getType().getText());
    // Empty error elements are dropped; only "= 2" remains, showing the parser recovered inside
    // broken() without spreading the error.
    assertEquals(List.of("= 2"), PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).stream()
      .map(PsiElement::getText).filter(t -> !t.isEmpty()).toList());

    // dx is first used in Move's body, where it names the parameter.
    assertTrue(find(file, GoReferenceExpression.class, "dx").resolve() instanceof GoParamDefinition);
    assertTrue(find(file, GoReferenceExpression.class, "p").resolve() instanceof GoReceiver);
    assertTrue(find(file, GoReferenceExpression.class, "fmt").resolve() instanceof GoImportSpec);
    // The first "v" reference is inside the range loop, so its definition's parent is the range
    // clause.
    assertTrue(find(file, GoReferenceExpression.class, "v").resolve().getParent() instanceof GoRangeClause);
    // The first "x" reference is in "switch x", which reaches the package-level var spec.
    assertTrue(find(file, GoReferenceExpression.class, "x").resolve().getParent() instanceof GoVarSpec);
    // The first "ch" reference is in the select's "<-ch", defined by the short declaration "ch :=
    // make(...)".
    assertTrue(find(file, GoReferenceExpression.class, "ch").resolve().getParent() instanceof GoShortVarDeclaration);
    // The first Point type reference is the receiver's *Point; it resolves to the type spec, whose
    // text starts with "Point".
    assertEquals("Point", find(file, GoTypeReferenceExpression.class, "Point").resolve().getText().substring(0, 5));
  }
}
