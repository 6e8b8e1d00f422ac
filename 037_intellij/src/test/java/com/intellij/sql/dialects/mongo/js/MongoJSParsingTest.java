/*
 * Parses Mongo shell scripts in the MongoJS language and resolves their db references against a
 * data source model. The first test checks the registered parser definition, the top-level node
 * kinds, several node texts and one error. The second builds a model with two databases, adds a
 * data source for the project, resolves references, and removes the data source in finally. The
 * last checks a property whose colon sits on the next line. The helpers walk the tree depth first,
 * in text order.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.mongo.model.MongoImplModel;
import com.intellij.database.dialects.mongo.model.MongoRoot;
import com.intellij.database.dialects.mongo.model.MongoSchema;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.MongoJSLanguage;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A Mongo shell script read by the parser definition the start registers for MongoJS: shell commands, calls, functions, one
 * syntax error; and its names resolved against a MongoDB data source's model.
 */
class MongoJSParsingTest {
  /**
   * The use and show lines carry no semicolon, "use = 2" uses use as a plain name, and the
   * insertOne object lacks a value after "name:".
   */
  private static final String SCRIPT = """
    use mydb
    db.users.find({age: {$gt: 3}, name: /^a[/]b/i}).limit(10 / 2);
    function older(limit) {
      return db.users.find({age: {$gt: limit}}).count();
    }
    const names = db.users.find().map(u => `${u.name}!`);
    use = 2;
    db.users.insertOne({name: });
    show collections
    """;

  @Test
  void scriptGivesItsStatementsAndTheSyntaxError() throws Exception {
    Launcher.load();
    // The parser definition is looked up through the language registry, so this shows which
    // definition is registered for MongoJS.
    assertInstanceOf(MongoJSParserDefinition.class, LanguageParserDefinitions.INSTANCE.forLanguage(MongoJSLanguage.INSTANCE));
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.js", MongoJSLanguage.INSTANCE, SCRIPT).getNode();
    // Equal texts show that the tree keeps all input, so the error offset below can be taken from
    // SCRIPT.
    assertEquals(SCRIPT, root.getText());
    // "use" followed by no name on its line is plain script (an assignment here)
    assertEquals(List.of("USE_STATEMENT", "EXPRESSION_STATEMENT", "FUNCTION_DECLARATION", "VAR_STATEMENT", "EXPRESSION_STATEMENT",
                         "EXPRESSION_STATEMENT", "SHOW_STATEMENT"), children(root));
    assertEquals(List.of("use mydb"), texts(root, "USE_STATEMENT"));
    assertEquals(List.of("show collections"), texts(root, "SHOW_STATEMENT"));
    // The assignment's text runs without the ';', which stays outside the expression node.
    assertEquals(List.of("use = 2"), texts(root, "ASSIGNMENT_EXPRESSION"));
    // Outer literals precede the literals nested in them, and "{name: }" is still an object
    // literal despite its missing value.
    assertEquals(List.of("{age: {$gt: 3}, name: /^a[/]b/i}", "{$gt: 3}", "{age: {$gt: limit}}", "{$gt: limit}", "{name: }"),
                 texts(root, "OBJECT_LITERAL_EXPRESSION"));
    // a slash after an operand divides; where an operand may start, it opens a regular expression
    assertEquals(List.of("/^a[/]b/i"), texts(root, "REGEXP_LITERAL"));
    // The "[/]" inside the regular expression did not end it, and the only binary expression is
    // the division inside limit().
    assertEquals(List.of("10 / 2"), texts(root, "BINARY_EXPRESSION"));
    // Only the first parameter list in text order is checked, the one of the declared function
    // older.
    assertEquals(List.of("(limit)"), texts(root, "PARAMETER_LIST").subList(0, 1));
    // The arrow function is a function expression whose body is the template string.
    assertEquals(List.of("u => `${u.name}!`"), texts(root, "FUNCTION_EXPRESSION"));
    assertEquals(List.of("`${u.name}!`"), texts(root, "STRING_TEMPLATE_EXPRESSION"));
    // indexOf("name: }") plus 6 skips the six characters "name: " and lands on the '}' where the
    // value was due.
    assertEquals(List.of(SCRIPT.indexOf("name: }") + 6 + " Expression expected"), errors(root));
  }

  @Test
  void dbUsersResolvesToTheCollectionOfTheCurrentDatabase() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The database "other" is marked current, and both databases hold a users collection, so the
    // database a reference resolves into shows which database was in effect.
    MongoImplModel model = new MongoImplModel();
    model.modify(BasicModRoot.class, root -> {
      MongoSchema other = ((MongoRoot)root).getSchemas().createOrGet("other");
      other.setCurrent(true);
      other.getTables().createOrGet("users");
      ((MongoRoot)root).getSchemas().createOrGet("mydb").getTables().createOrGet("users");
    });
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("mongo");
    // The URL's database part is other, the same name as the schema marked current.
    dataSource.setUrl("mongodb://127.0.0.1:27017/other");
    dataSource.setModel(model);
    // The data source is added for the project, and the finally block removes it even when an
    // assertion fails.
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    try {
      String script = "db.users.find();\nuse mydb\ndb.users.find();\nprint(db.users.count());\ndb.nothing.find();\n";
      // The filter keeps references whose qualifier text is exactly db, such as db.users, and
      // drops db.users.find, whose qualifier is db.users. In text order these are db.users on line
      // one, db.users after use, the db.users inside print, and db.nothing, which has no
      // collection.
      ASTNode root = PsiFileFactory.getInstance(project).createFileFromText("script.js", MongoJSLanguage.INSTANCE, script).getNode();
      // before any use statement db is the data source's current database; after "use mydb", mydb
      assertEquals(List.of("other.users", "mydb.users", "mydb.users", "null"), nodes(root, "REFERENCE_EXPRESSION").stream()
        .map(node -> (MongoJSReference)node.getPsi())
        .filter(reference -> reference.getQualifier() != null && "db".equals(reference.getQualifier().getText()))
        .map(reference -> reference.resolve() instanceof DbElement collection ? collection.getDasParent().getName() + "." + collection.getName() : "null")
        .toList());
      // a callee resolves to the shell's function or to a method of its qualifier's type
      MongoJSReference print = (MongoJSReference)nodes(root, "REFERENCE_EXPRESSION").stream().filter(node -> node.getText().equals("print")).findFirst().orElseThrow().getPsi();
      // String.valueOf turns a null result into "null" instead of throwing, so a failed resolve
      // shows in the assertion message.
      assertEquals("print", String.valueOf(print.resolve()));
      MongoJSReference count = (MongoJSReference)nodes(root, "REFERENCE_EXPRESSION").stream().filter(node -> node.getText().equals("db.users.count")).findFirst().orElseThrow().getPsi();
      // The whole callee db.users.count is one reference, and its result prints as its qualified
      // name.
      assertEquals("db.users.count", String.valueOf(count.resolve()));
    }
    finally {
      // Leaves the project's data source list as the test found it.
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  @Test
  void propertyValueMayStartOnTheNextLine() throws Exception {
    Launcher.load();
    // The property name and its colon are split by a newline and indentation.
    ASTNode root = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.js", MongoJSLanguage.INSTANCE, "db.users.insertOne({name\n  : 'a', age: 3});\n").getNode();
    assertEquals(List.of(), errors(root));
    // The first property's text spans the line break, so name, colon and value belong to one node.
    assertEquals(List.of("name\n  : 'a'", "age: 3"), texts(root, "PROPERTY"));
  }

  private static List<String> children(ASTNode root) {
    List<String> statements = new ArrayList<>();
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Every child except whitespace is listed, not only statement types, so any stray top-level
      // node would show up in the comparison.
      if (child.getElementType() != JSElementTypes.WHITE_SPACE) statements.add(child.getElementType().toString());
    }
    return statements;
  }

  private static List<String> errors(ASTNode root) {
    return nodes(root, TokenType.ERROR_ELEMENT.toString()).stream()
      .map(error -> error.getStartOffset() + " " + ((PsiErrorElement)error.getPsi()).getErrorDescription()).toList();
  }

  private static List<String> texts(ASTNode root, String type) {
    return nodes(root, type).stream().map(ASTNode::getText).toList();
  }

  /**
   * Never matches the starting node itself; each match is added before the matches inside it,
   * which gives the outer-before-inner order of the object literals.
   */
  private static List<ASTNode> nodes(ASTNode node, String type) {
    List<ASTNode> found = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType().toString().equals(type)) found.add(child);
      found.addAll(nodes(child, type));
    }
    return found;
  }
}
