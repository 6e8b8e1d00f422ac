package com.intellij.thymeleaf;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.thymeleaf.lang.psi.ThymeleafTemplateFragmentReference;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import com.intellij.thymeleaf.lang.psi.impl.ThymeleafVariableImpl;
import com.intellij.thymeleaf.lang.support.ThymeleafCompletionContributor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A page of a module whose library holds Thymeleaf's compiled classes, as the host reads it: the registered injector gives
 * its th: attributes the expression languages, and the registered inspections, references and completion work on them.
 */
class ThymeleafPageTest {
  @TempDir
  static Path dir;
  private static Module module;
  private static final Project project = Registry.project();

  @BeforeAll
  static void start() throws Exception {
    assertEquals(List.of(), Launcher.load().stream().filter(r -> r.part.equals("018_com")).findFirst().orElseThrow().failed);
    // the user's Thymeleaf library: a folder of compiled classes
    Path source = Files.createDirectories(dir.resolve("src/org/thymeleaf/dialect")).resolve("IDialect.java");
    Files.writeString(source, "package org.thymeleaf.dialect; public interface IDialect { String getName(); }");
    Path classes = Files.createDirectories(dir.resolve("lib"));
    assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), source.toString()));
    Path web = Files.createDirectories(dir.resolve("web/templates/fragments")).getParent().getParent();
    module = ModuleManager.getInstance(project).newModule("web", web);
    LibraryTable.ModifiableModel table = LibraryTablesRegistrar.getInstance().getLibraryTable(project).getModifiableModel();
    Library library = table.createLibrary("thymeleaf");
    Library.ModifiableModel model = library.getModifiableModel();
    model.addRoot(VfsUtilCore.pathToUrl(classes.toString()), OrderRootType.CLASSES);
    model.commit();
    table.commit();
    ModuleRootModificationUtil.addDependency(module, library);

    Files.writeString(web.resolve("messages.properties"), "home.welcome=Welcome\n");
    Files.writeString(web.resolve("templates/fragments/header.html"),
                      "<html xmlns:th=\"http://www.thymeleaf.org\"><div th:fragment=\"header\">h</div></html>");
    Files.writeString(web.resolve("templates/page.html"), """
      <html xmlns:th="http://www.thymeleaf.org">
      <body>
        <p th:text="${user}">u</p>
        <p th:text="#{home.welcome}">w</p>
        <p th:text="#{home.missing}">m</p>
        <div th:with="total=${5}"><span th:text="${total}">t</span></div>
        <div th:replace="fragments/header :: header"></div>
      </body>
      </html>
      """);
  }

  @AfterAll
  static void stop() {
    ModuleManager.getInstance(project).disposeModule(module);
  }

  /** The files the registered injector injects into the attribute values of the module's page. */
  private static List<PsiFile> injected(String page) {
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web/templates/" + page).toFile()));
    List<PsiFile> files = new ArrayList<>();
    for (XmlAttributeValue value : PsiTreeUtil.findChildrenOfType(file, XmlAttributeValue.class)) {
      InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(value).forEach(p -> files.add((PsiFile)p.first));
    }
    return files;
  }

  /** The job: the variables and messages inspections report an unknown variable and key, not a th:with variable or a known key. */
  @Test
  void inspectionsReportUnknownVariablesAndMessageKeys() {
    List<LocalInspectionTool> inspections = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(o -> o.getClass().getName().startsWith("com.intellij.thymeleaf.")).map(LocalInspectionTool.class::cast).toList();
    assertEquals(2, inspections.size());
    assertEquals(List.of("Cannot resolve 'user'", "Cannot resolve property key 'home.missing'"), problems("page.html"));
  }

  /** What the registered Thymeleaf inspections report on the expressions of the page. */
  private static List<String> problems(String page) {
    InspectionManager manager = InspectionManager.getInstance(project);
    List<LocalInspectionTool> inspections = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(o -> o.getClass().getName().startsWith("com.intellij.thymeleaf.")).map(LocalInspectionTool.class::cast).toList();
    List<String> problems = new ArrayList<>();
    for (PsiFile file : injected(page)) {
      for (LocalInspectionTool inspection : inspections) {
        inspection.processFile(file, manager).stream().map(ProblemDescriptor::getDescriptionTemplate).forEach(problems::add);
      }
    }
    return problems;
  }

  /** The job: a variable comment declares its variable, of the class it names, for the page's expressions; misspelt names stay reported. */
  @Test
  void variableCommentDeclaresItsVariable() throws Exception {
    Files.writeString(dir.resolve("web/templates/declared.html"), """
      <html xmlns:th="http://www.thymeleaf.org">
      <body>
        <!--/*@thymesVar id="dialect" type="org.thymeleaf.dialect.IDialect"*/-->
        <p th:text="${dialect.name}">n</p>
        <p th:text="${dialect.nmae}">m</p>
        <p th:text="${dialekt}">d</p>
      </body>
      </html>
      """);
    assertEquals(List.of("Cannot resolve 'nmae'", "Cannot resolve 'dialekt'"), problems("declared.html"));
  }

  /**
   * The job: members resolve through generic and interface types of the module's sources (a class extending Box<Book>, the items
   * of a List<Book>, a variable of type Box<Book>, a method of an interface); misspelt ones stay reported.
   */
  @Test
  void membersOfGenericAndInterfaceTypesResolve() throws Exception {
    Path shelf = Files.createDirectories(dir.resolve("web/src/shelf"));
    Files.writeString(shelf.resolve("Book.java"), "package shelf; public class Book { public String getTitle() { return null; } }");
    Files.writeString(shelf.resolve("Box.java"), "package shelf; public class Box<T> { public T getContent() { return null; } }");
    Files.writeString(shelf.resolve("BookBox.java"), "package shelf; public class BookBox extends Box<Book> {}");
    Files.writeString(shelf.resolve("Shelf.java"), "package shelf; public class Shelf { public java.util.List<Book> getBooks() { return null; } }");
    Files.writeString(shelf.resolve("Sign.java"), "package shelf; public interface Sign { String getName(); }");
    Files.writeString(dir.resolve("web/templates/shelf.html"), """
      <html xmlns:th="http://www.thymeleaf.org">
      <!--/*@thymesVar id="box" type="shelf.BookBox"*/--><!--/*@thymesVar id="rack" type="shelf.Shelf"*/-->
      <!--/*@thymesVar id="boxed" type="shelf.Box<shelf.Book>"*/--><!--/*@thymesVar id="sign" type="shelf.Sign"*/-->
      <p th:text="${box.content.title}">t</p><p th:text="${box.content.titel}">m</p>
      <div th:each="b : ${rack.books}"><p th:text="${b.title}">t</p><p th:text="${b.titel}">m</p></div>
      <p th:text="${boxed.content.title}">t</p><p th:text="${sign.name}">n</p>
      </html>
      """);
    assertEquals(List.of("Cannot resolve 'titel'", "Cannot resolve 'titel'"), problems("shelf.html"));
  }

  /** What is reported on a page (of the fruit folder) of the body, over the module's fruit sources and the others given (Apple and Pear extend Fruit; Crate<T> gives List<T>, T[] and T). */
  private static List<String> fruitProblems(String page, String body, String... sources) throws Exception {
    Path fruit = Files.createDirectories(dir.resolve("web/src/fruit"));
    List<String> all = new ArrayList<>(List.of("public class Fruit { public String getColor() { return null; } }",
      "public class Apple extends Fruit { public String getVariety() { return null; } }", "public class Pear extends Fruit { public boolean isRipe() { return true; } }",
      "public class Crate<T> { public java.util.List<T> getAll() { return null; } public T[] getSlots() { return null; } public T getItem() { return null; } }"));
    all.addAll(List.of(sources));
    for (String source : all) Files.writeString(fruit.resolve(source.replaceAll(".*?class (\\w+).*", "$1") + ".java"), "package fruit; " + source);
    Files.writeString(Files.createDirectories(dir.resolve("web/templates/fruit")).resolve(page), "<html xmlns:th=\"http://www.thymeleaf.org\">" + body + "</html>");
    return problems("fruit/" + page);
  }

  /** The job: th:each over a List<T> or T[] that a generic owner gives (Crate<Apple>, FruitCrate extends Crate<Fruit>) types its variable. */
  @Test
  void eachOverAGenericOwnersListOrArrayTypesItsVariable() throws Exception {
    assertEquals(List.of("Cannot resolve 'varietty'"), fruitProblems("crates.html", """
      <!--/*@thymesVar id="ac" type="fruit.Crate<fruit.Apple>"*/--><!--/*@thymesVar id="fc" type="fruit.FruitCrate"*/-->
      <div th:each="a : ${ac.all}"><p th:text="${a.variety}">v</p><p th:text="${a.varietty}">m</p></div>
      <div th:each="f : ${fc.all}" th:text="${f.color}">c</div><div th:each="s : ${ac.slots}" th:text="${s.variety}">v</div>
      """, "public class FruitCrate extends Crate<Fruit> {}"));
  }

  /** The job: th:each over a Map gives its entries: their key and value, and the value's members, resolve. */
  @Test
  void eachOverAMapGivesItsEntries() throws Exception {
    assertEquals(List.of("Cannot resolve 'colr'"), fruitProblems("shop.html", """
      <!--/*@thymesVar id="shop" type="fruit.Shop"*/-->
      <div th:each="en : ${shop.prices}"><p th:text="${en.key}">k</p><p th:text="${en.value.color}">v</p><p th:text="${en.value.colr}">m</p></div>
      """, "public class Shop { public java.util.Map<String, Fruit> getPrices() { return null; } }"));
  }

  /** The job: th:each over an own Iterable class gives the type it iterates; over a generic class that is not iterable, none. */
  @Test
  void eachOverAnIterableClassGivesItsItems() throws Exception {
    assertEquals(List.of("Cannot resolve 'color'"), fruitProblems("basket.html", """
      <!--/*@thymesVar id="basket" type="fruit.Basket"*/--><!--/*@thymesVar id="ac" type="fruit.Crate<fruit.Apple>"*/-->
      <div th:each="a : ${basket}" th:text="${a.variety}">v</div><div th:each="c : ${ac}" th:text="${c.color}">c</div>
      """, "public abstract class Basket implements Iterable<Apple> {}"));
  }

  /** The job: a type parameter is its own class's: Tagged<T> extends Crate<Pear>, so a Tagged<Apple>'s item is a Pear. */
  @Test
  void typeParameterIsMatchedByItsClass() throws Exception {
    assertEquals(List.of("Cannot resolve 'variety'"), fruitProblems("tagged.html", """
      <!--/*@thymesVar id="tg" type="fruit.Tagged<fruit.Apple>"*/--><p th:text="${tg.item.ripe}">r</p><p th:text="${tg.item.variety}">v</p>
      """, "public class Tagged<T> extends Crate<Pear> {}"));
  }

  /** The job: a property is read through its getter: p.home resolves to getHome alone, not to its setter, p.remote to Boolean isRemote, p.URL
   *  to getURL (two capitals kept); a property with a setter only is reported. */
  @Test
  void propertyIsReadThroughItsGetter() throws Exception {
    assertEquals(List.of("Cannot resolve 'secret'", "Cannot resolve 'uRL'"), fruitProblems("person.html", """
      <!--/*@thymesVar id="p" type="fruit.Person"*/--><p th:text="${p.home.color}">h</p><p th:text="${p.secret}">s</p>
      <p th:text="${p.remote}">r</p><p th:text="${p.URL}">u</p><p th:text="${p.uRL}">u</p>
      """, "public class Person { public Fruit getHome() { return null; } public void setHome(Fruit f) {} public void setSecret(String s) {} " +
      "public Boolean isRemote() { return null; } public String getURL() { return null; } }"));
    List<String> home = injected("fruit/person.html").stream().flatMap(f -> PsiTreeUtil.findChildrenOfType(f, ThymeleafVariableImpl.class).stream())
      .filter(v -> v.getText().equals("home")).flatMap(v -> Arrays.stream(v.multiResolve(false))).map(r -> ((PsiMethod)r.getElement()).getName()).toList();
    assertEquals(List.of("getHome"), home);
  }

  /** The job: a th:with local has its value's type: its members resolve, a misspelt one stays reported. */
  @Test
  void withLocalHasItsValuesType() throws Exception {
    assertEquals(List.of("Cannot resolve 'colr'"), fruitProblems("with.html", """
      <!--/*@thymesVar id="ap" type="fruit.Apple"*/-->
      <div th:with="a=${ap},c=${ap.color}"><p th:text="${a.variety}">v</p><p th:text="${c.length()}">l</p><p th:text="${a.colr}">m</p></div>
      """));
  }

  /** The job: a varargs method called with its fixed arguments alone resolves. */
  @Test
  void varargsMethodResolvesWithNoVariableArguments() throws Exception {
    assertEquals(List.of(), fruitProblems("label.html", """
      <!--/*@thymesVar id="t" type="fruit.Tag"*/--><p th:text="${t.label('x')}">l</p>
      """, "public class Tag { public String label(String s, Object... args) { return s; } }"));
  }

  /** The job: a template path resolves, name by name, to its folder and then to the template file in it. */
  @Test
  void templatePathResolvesToItsFile() {
    List<ThymesTemplateName> names = injected("page.html").stream()
      .flatMap(f -> PsiTreeUtil.findChildrenOfType(f, ThymesTemplateName.class).stream()).toList();
    assertEquals(List.of("fragments", "header"), names.stream().map(PsiElement::getText).toList());
    assertEquals("fragments", assertInstanceOf(PsiDirectory.class, names.get(0).resolve()).getName());
    assertEquals("header.html", ((PsiFileSystemItem)names.get(1).resolve()).getName());
  }

  /** The job: a fragment name after "::" resolves to the th:fragment of that name in the template, with or without parameters. */
  @Test
  void fragmentNameResolvesToItsThFragment() throws Exception {
    Files.writeString(dir.resolve("web/templates/common.html"), """
      <html xmlns:th="http://www.thymeleaf.org">
      <body><header th:fragment="header">h</header><footer th:fragment="footer(title)">f</footer></body>
      </html>
      """);
    Files.writeString(dir.resolve("web/templates/layout.html"), """
      <html xmlns:th="http://www.thymeleaf.org">
      <body><div th:replace="common :: header"></div><div th:replace="common :: footer('x')"></div><div th:replace="common :: nav"></div></body>
      </html>
      """);
    List<ThymeleafTemplateFragmentReference> names = injected("layout.html").stream()
      .flatMap(f -> PsiTreeUtil.findChildrenOfType(f, ThymeleafTemplateFragmentReference.class).stream()).toList();
    assertEquals(List.of("header", "footer", "nav"), names.stream().map(PsiElement::getText).toList());
    for (int i = 0; i < 2; i++) {
      PsiElement fragment = names.get(i).resolve();
      assertEquals(names.get(i).getText(), fragment.getText());
      assertEquals("common.html", InjectedLanguageManager.getInstance(project).getTopLevelFile(fragment).getName());
    }
    assertNull(names.get(2).resolve());
  }

  /** The job: completing a template name in th:replace offers the templates of the page's folder, by name, and "this". */
  @Test
  void completionOffersTheTemplatesOfThePageFolder() throws Exception {
    Files.writeString(dir.resolve("web/templates/other.html"),
                      "<html xmlns:th=\"http://www.thymeleaf.org\"><div th:replace=\"IntellijIdeaRulezzz :: header\"></div></html>");
    PsiElement position = injected("other.html").get(0).findElementAt(0);
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(ThymeleafCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
    }, result);
    List<String> items = result.getElements().stream().map(LookupElement::getLookupString).sorted().toList();
    assertEquals(List.of("other", "page", "this"), items);
  }

  /** The job: the type of a variable comment names the library's class, a reference each part; a misspelt class stays unresolved. */
  @Test
  void typeOfAVariableCommentResolvesToItsClass() throws Exception {
    Files.writeString(dir.resolve("web/templates/typed.html"), """
      <html xmlns:th="http://www.thymeleaf.org">
      <!--/*@thymesVar id="dialect" type="org.thymeleaf.dialect.IDialect"*/-->
      <!--/*@thymesVar id="other" type="org.thymeleaf.dialect.IDialekt"*/-->
      <p th:text="${dialect.name}">n</p>
      </html>
      """);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("web/templates/typed.html").toFile()));
    List<String> resolved = PsiTreeUtil.findChildrenOfType(file, XmlComment.class).stream().flatMap(c -> Arrays.stream(c.getReferences()))
      .filter(JavaClassReference.class::isInstance)
      .map(r -> r.getRangeInElement().substring(r.getElement().getText()) + "=" +
                (r.resolve() instanceof PsiClass c ? c.getQualifiedName() : r.resolve() instanceof PsiPackage p ? "package " + p.getQualifiedName() : null))
      .toList();
    assertEquals(List.of("org=package org", "thymeleaf=package org.thymeleaf", "dialect=package org.thymeleaf.dialect", "IDialect=org.thymeleaf.dialect.IDialect",
                         "org=package org", "thymeleaf=package org.thymeleaf", "dialect=package org.thymeleaf.dialect", "IDialekt=null"), resolved);
  }

  /** A page that declares its variable of the package's Sailor (PKG) and uses its field nick, besides strings and text that hold the name. */
  private static final String CREW = """
    <html xmlns:th="http://www.thymeleaf.org">
    <!--/*@thymesVar id="s" type="PKG.Sailor"*/-->
    <p th:text="${s.nick}">nick</p>
    <p th:text="${s.nick + '/' + s.rank}" th:title="${'nick'}" title="s.nick">'nick'</p>
    </html>
    """;

  /** The package's Sailor class, in the module's sources, and its page (crew/PKG.html) of CREW. */
  private static PsiClass sailor(String pkg) throws Exception {
    Path source = Files.writeString(Files.createDirectories(dir.resolve("web/src/" + pkg)).resolve("Sailor.java"), "package " + pkg +
      "; public class Sailor { public String nick; public String getNickname() { return nick; } public int getRank() { return 1; } }");
    Files.writeString(Files.createDirectories(dir.resolve("web/templates/crew")).resolve(pkg + ".html"), CREW.replace("PKG", pkg));
    return ((PsiJavaFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source))).getClasses()[0];
  }

  /** The page's file on disk, its text and its document. */
  private static List<String> page(String pkg) throws Exception {
    Path page = dir.resolve("web/templates/crew/" + pkg + ".html");
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(page));
    return List.of(Files.readString(page), file.getText(), PsiDocumentManager.getInstance(project).getDocument(file).getText());
  }

  /** The job: renaming a field writes its new name into the page's expressions, which still resolve, and nothing else there. */
  @Test
  void renamingAFieldWritesThePage() throws Exception {
    new RenameProcessor(project, sailor("berth").findFieldByName("nick", false), "alias", false, false).run();
    assertEquals(Collections.nCopies(3, CREW.replace("PKG", "berth").replace("${s.nick", "${s.alias")), page("berth"));
    assertEquals(List.of(), problems("crew/berth.html"));
  }

  /** The job: renaming a class writes its new name into the type of a variable comment that names it. */
  @Test
  void renamingAClassWritesTheVariableComment() throws Exception {
    new RenameProcessor(project, sailor("quay"), "Mariner", false, false).run();
    assertEquals(Collections.nCopies(3, CREW.replace("PKG.Sailor", "quay.Mariner")), page("quay"));
  }

  /** The job: find usages of a getter lists the page's uses of its property, and renaming it writes the new property name there. */
  @Test
  void renamingAGetterWritesItsPropertyInPages() throws Exception {
    PsiMethod getter = sailor("dock").findMethodsByName("getNickname", false)[0];
    String text = CREW.replace("PKG", "dock").replace("${s.nick}", "${s.nickname}");
    Files.writeString(dir.resolve("web/templates/crew/dock.html"), text);
    assertEquals(List.of("nickname"), ReferencesSearch.search(getter).findAll().stream().map(r -> r.getElement().getText()).toList());
    new RenameProcessor(project, getter, "getHandle", false, false).run();
    assertEquals(Collections.nCopies(3, text.replace("${s.nickname}", "${s.handle}")), page("dock"));
  }
}
