/*
 * Runs the injection-point inspection, and once the disposer inspection, on a client file and
 * compares each problem's element text and description with the expected ambiguous or unsatisfied
 * entries. The first test builds hand-made PSI classes and fields and serves them through a
 * registered element finder. The other tests write small Java sources, including stub CDI
 * annotations, into a module rooted at the temporary directory and inspect the parsed client file.
 * The tests share the dir, classes, project and file fields. Each test sets project before write,
 * problems or the stub classes read it, and disposes its module in a finally block.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered injection-point inspection over a file of a module that sees the CDI API: of the class's three
 * injected fields, the one of the interface that two beans implement is ambiguous, the one of an interface that no bean
 * implements is unsatisfied, and the one of a bean class itself is satisfied. The classes come as the host's class
 * index would give them (a registered element finder).
 */
class CdiInjectionPointsInspectionTest {
  /**
   * Root for each test's module and for every file that write creates.
   */
  @TempDir
  Path dir;

  /**
   * Insertion order is kept, so the finder lists the app classes in the order they were declared.
   */
  private final Map<String, PsiClass> classes = new LinkedHashMap<>();
  /**
   * Set at the start of each test and read later by the helpers and by the stub PSI objects when
   * they are called.
   */
  private Project project;
  /**
   * The stub file of the first test; the stub classes and fields report it as their containing
   * file.
   */
  private PsiFile file;

  @Test
  void ambiguousAndUnsatisfiedInjectionPointsAreReported() throws Exception {
    Launcher.load();
    project = Registry.project();
    // The module is rooted at the temporary directory, next to the Client.java that is written
    // below.
    Module module = ModuleManager.getInstance(project).newModule("cdi-app", dir);
    VirtualFile source = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Client.java"), "class Client {}"));
    // A one-element array lets the anonymous file return the client class, which can only be built
    // after the other classes exist.
    PsiClass[] client = new PsiClass[1];
    // The stub file gives only its virtual file, project and first child, which is the client
    // class once it is set.
    file = new PsiFile() {
      @Override public VirtualFile getVirtualFile() { return source; }
      @Override public Project getProject() { return project; }
      @Override public PsiElement getFirstChild() { return client[0]; }
    };
    // The finder answers only while this is true; the finally block clears it, so the registered
    // finder returns nothing once the test is over.
    boolean[] listing = {true};
    try {
      // Instance and Inject are declared so that lookups of these API names find a class.
      declare("javax.enterprise.inject.Instance", true);
      declare("javax.inject.Inject", true);
      PsiClass greeter = declare("app.Greeter", true);
      PsiClass translator = declare("app.Translator", true);
      // EnglishGreeter and FrenchGreeter both implement Greeter, so an injected Greeter has two
      // candidates. Nothing implements Translator.
      PsiClass english = declare("app.EnglishGreeter", false, greeter);
      declare("app.FrenchGreeter", false, greeter);
      // Filled after the client exists, because each field names the client as its owner.
      PsiField[] fields = new PsiField[3];
      client[0] = new TestClass("app.Client", false) {
        @Override public PsiField[] getFields() { return fields; }
      };
      // The client goes into the same map, so the finder returns it by name and lists it under
      // app.
      classes.put("app.Client", client[0]);
      fields[0] = injected("greeter", greeter, client[0]);
      fields[1] = injected("translator", translator, client[0]);
      fields[2] = injected("english", english, client[0]);
      // The stub package gives only its name; getClasses below recognises it by identity.
      PsiPackage app = new PsiPackage() {
        @Override public String getName() { return "app"; }
      };
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          // Lookup by qualified name in the shared map; null for an unknown name, or once listing
          // is off.
          return listing[0] ? classes.get(qualifiedName) : null;
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          // An empty array, not null, when nothing is found.
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }

        @Override
        public PsiPackage[] getSubPackages(PsiPackage psiPackage, GlobalSearchScope scope) {
          // Only the root package, whose qualified name is empty, has a subpackage, app, and only
          // while listing is on.
          return listing[0] && psiPackage.getQualifiedName().isEmpty() ? new PsiPackage[]{app} : new PsiPackage[0];
        }

        @Override
        public PsiClass[] getClasses(PsiPackage psiPackage, GlobalSearchScope scope) {
          // The prefix filter leaves out the javax classes. In map order this gives Greeter,
          // Translator, EnglishGreeter, FrenchGreeter, Client.
          return psiPackage == app ? classes.entrySet().stream().filter(e -> e.getKey().startsWith("app."))
            .map(Map.Entry::getValue).toArray(PsiClass[]::new) : new PsiClass[0];
        }
      });

      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(CdiInjectionPointsInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // greeter has two implementers and is ambiguous, and translator has none and is unsatisfied.
      // english is typed by the bean class itself and is not reported.
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
      // Each problem's element is the field identifier, whose stub getText returns the field name;
      // that is how "greeter" and "translator" appear here.
      assertEquals(List.of(
        "greeter: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.ambiguous.dependency"),
        "translator: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency")),
        problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      // The finder is switched off before the module goes, so it cannot serve these stub classes
      // to later tests.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Over the module's own Java files: an interface that two classes implement is ambiguous, one that a producer method
   * makes is satisfied, one with neither is unsatisfied; a disposer of a type that no producer makes is reported.
   */
  @Test
  void injectionPointsAndDisposersOfTheModulesSources() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-sources", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/enterprise/inject/Produces.java", "package javax.enterprise.inject; public @interface Produces {}");
      write("javax/enterprise/inject/Disposes.java", "package javax.enterprise.inject; public @interface Disposes {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      write("shop/Greeter.java", "package shop; public interface Greeter {}");
      write("shop/Translator.java", "package shop; public interface Translator {}");
      write("shop/Clock.java", "package shop; public interface Clock {}");
      write("shop/EnglishGreeter.java", "package shop; public class EnglishGreeter implements Greeter {}");
      write("shop/FrenchGreeter.java", "package shop; public class FrenchGreeter implements Greeter {}");
      // make produces a Translator, so the Translator disposer has a producer; nothing produces a
      // Clock.
      PsiFile factory = write("shop/Factory.java", """
        package shop;
        import javax.enterprise.inject.*;
        public class Factory {
          @Produces Translator make() { return null; }
          void close(@Disposes Translator translator) {}
          void stop(@Disposes Clock clock) {}
        }
        """);
      PsiFile client = write("shop/Client.java", """
        package shop;
        import javax.inject.Inject;
        public class Client {
          @Inject Greeter greeter;
          @Inject Translator translator;
          @Inject Clock clock;
        }
        """);
      // greeter has two implementing classes, translator is met by the producer method, and clock
      // has no source.
      assertEquals(List.of(
        "greeter: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.ambiguous.dependency"),
        "clock: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency")),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
      // A single problem is expected, and its element starts where "@Disposes Clock" begins, that
      // is, at the Clock parameter with its annotation.
      assertEquals(List.of(factory.getText().indexOf("@Disposes Clock")),
        problems(CdiUnknownProducersForDisposerMethodInspection.class, factory).stream().map(p -> p.getPsiElement().getTextRange().getStartOffset()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A parameterized injection point takes the one bean that gives its class its type arguments; none given them is unsatisfied. */
  @Test
  void genericInjectionPointsTakeTheBeanOfTheirTypeArguments() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-generic", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      write("store/Repo.java", "package store; public interface Repo<T> {}");
      // Order, Item and Customer are plain classes used only as type arguments.
      for (String type : List.of("Order", "Item", "Customer")) write("store/" + type + ".java", "package store; public class " + type + " {}");
      write("store/OrderRepo.java", "package store; public class OrderRepo implements Repo<Order> {}");
      write("store/ItemRepo.java", "package store; public class ItemRepo implements Repo<Item> {}");
      PsiFile client = write("store/Desk.java", """
        package store;
        import javax.inject.Inject;
        public class Desk { @Inject Repo<Order> a; @Inject Repo<Item> b; @Inject Repo<Customer> c; @Inject OrderRepo d; }
        """);
      // a takes OrderRepo and b takes ItemRepo; no class implements Repo<Customer>. d is typed by
      // the bean class OrderRepo itself.
      assertEquals(List.of("c: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency")),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * A wildcard argument takes its bound's subtypes (? extends), its supertypes (? super, java.lang.Object too) or any type (?), inside
   * an argument too (Tray<List<? extends Car>> takes a Tray<List<Car>>, not a Tray<List<Truck>>).
   */
  @Test
  void wildcardInjectionPointsTakeTheBeansOfTheirBounds() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-wildcard", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      for (String type : List.of("interface Store<T>", "interface Log<T>", "class Invoice", "class SpecialInvoice extends Invoice", "class Order",
        "class InvoiceStore implements Store<Invoice>", "class SpecialStore implements Store<SpecialInvoice>", "class OrderStore implements Store<Order>",
        "class ObjectLog implements Log<Object>", "class OrderLog implements Log<Order>", "interface Tray<T>", "class Car", "class Truck",
        "class CarListTray implements Tray<java.util.List<Car>>", "class TruckListTray implements Tray<java.util.List<Truck>>")) {
        // The file name is the second token when the declaration is split at a space or '<':
        // "interface Store<T>" gives Store, and "class SpecialInvoice extends Invoice" gives
        // SpecialInvoice.
        write("store/" + type.split("[ <]")[1] + ".java", "package store; public " + type + " {}");
      }
      PsiFile client = write("store/Desk.java", """
        package store;
        import javax.inject.Inject;
        public class Desk { @Inject Store<? extends Invoice> a; @Inject Store<? extends SpecialInvoice> b; @Inject Log<? super Invoice> c; @Inject Log<?> d;
          @Inject Tray<java.util.List<? extends Car>> e; }
        """);
      String ambiguous = CdiInspectionBundle.message("CdiInspectionPointsInspection.ambiguous.dependency");
      // a matches InvoiceStore and SpecialStore, and d matches both logs, so both are ambiguous. b
      // matches only SpecialStore, c only ObjectLog because Order is no supertype of Invoice, and
      // e only CarListTray.
      assertEquals(List.of("a: " + ambiguous, "d: " + ambiguous),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A qualifier's members must match: @Named("oven") takes BigOven alone, @Named("ovn") none; @Level(5) likewise, its @Nonbinding member aside; @Tint(Hue.BLUE) by its constant. */
  @Test
  void qualifierMembersChooseTheBean() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-qualifier", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/enterprise/util/Nonbinding.java", "package javax.enterprise.util; public @interface Nonbinding {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      write("javax/inject/Qualifier.java", "package javax.inject; public @interface Qualifier {}");
      write("javax/inject/Named.java", "package javax.inject; @Qualifier public @interface Named { String value() default \"\"; }");
      write("k/Level.java", "package k; @javax.inject.Qualifier public @interface Level { int value(); @javax.enterprise.util.Nonbinding String note() default \"\"; }");
      write("k/Tint.java", "package k; @javax.inject.Qualifier public @interface Tint { Hue value(); }");
      write("k/Hue.java", "package k; public enum Hue { RED, BLUE }");
      for (String type : List.of("interface Oven", "interface Pan", "@javax.inject.Named(\"oven\") class BigOven implements Oven",
        "@javax.inject.Named(\"small\") class SmallOven implements Oven", "@Level(value = 5, note = \"a\") class DeepPan implements Pan",
        "@Level(2) class FlatPan implements Pan", "interface Cup", "@Tint(Hue.BLUE) class Mug implements Cup", "@Tint(Hue.RED) class Jar implements Cup")) {
        // The file name comes from dropping " implements …" and then everything up to the last
        // space: "@Level(value = 5, note = \"a\") class DeepPan implements Pan" becomes DeepPan.
        write("k/" + type.replaceAll(" implements.*", "").replaceAll(".* ", "") + ".java", "package k; public " + type + " {}");
      }
      PsiFile client = write("k/Kitchen.java", """
        package k;
        import javax.inject.*;
        public class Kitchen { @Inject @Named("oven") Oven o; @Inject @Named("ovn") Oven x; @Inject @Level(value = 5, note = "b") Pan p; @Inject @Level(3) Pan q; @Inject @Tint(Hue.BLUE) Cup c; }
        """);
      String unsatisfied = CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency");
      // o takes BigOven and c takes Mug. p takes DeepPan even though note differs, because note is
      // @Nonbinding. No oven is named "ovn" and no pan has level 3.
      assertEquals(List.of("x: " + unsatisfied, "q: " + unsatisfied),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * A qualifier member that names a constant compares by the constant's value (@Named(Names.MAIN) and @Named("main") take MainGate), a
   * statically imported enum constant by the constant (@Tint(RED) takes RedPaint); a producer in a static nested class makes its type.
   */
  @Test
  void constantMembersAndNestedProducersChooseTheBean() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-constant", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/enterprise/inject/Produces.java", "package javax.enterprise.inject; public @interface Produces {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      write("javax/inject/Qualifier.java", "package javax.inject; public @interface Qualifier {}");
      write("javax/inject/Named.java", "package javax.inject; @Qualifier public @interface Named { String value() default \"\"; }");
      write("garage/Tint.java", "package garage; @javax.inject.Qualifier public @interface Tint { Hue value(); }");
      write("garage/Hue.java", "package garage; public enum Hue { RED, BLUE }");
      // Names holds the constant MAIN with the value "main", used by both MainGate and the Yard
      // field g.
      write("garage/Names.java", "package garage; class Names { static final String MAIN = \"main\"; }");
      for (String type : List.of("interface Gate", "interface Paint", "interface Siren", "@javax.inject.Named(Names.MAIN) class MainGate implements Gate",
        "@Tint(Hue.RED) class RedPaint implements Paint", "@Tint(Hue.BLUE) class BluePaint implements Paint")) {
        write("garage/" + type.replaceAll(" implements.*", "").replaceAll(".* ", "") + ".java", "package garage; public " + type + " {}");
      }
      // The only producer of Siren sits in the static nested class Shop.SirenFactory.
      write("garage/Shop.java", "package garage; public class Shop { public static class SirenFactory { @javax.enterprise.inject.Produces Siren siren() { return null; } } }");
      PsiFile client = write("garage/Yard.java", """
        package garage;
        import javax.inject.*;
        import static garage.Hue.RED;
        public class Yard { @Inject @Named(Names.MAIN) Gate g; @Inject @Named("main") Gate h; @Inject @Named("side") Gate x; @Inject @Tint(RED) Paint p;
          @Inject Siren s; }
        """);
      // g and h both find MainGate, p finds RedPaint through the statically imported RED, and s
      // finds the nested producer; only "side" names no gate.
      assertEquals(List.of("x: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency")),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** An unqualified injection point of a class that carries a qualifier of its own is unsatisfied: that class has no @Default. */
  @Test
  void unqualifiedPointSkipsAQualifiedClass() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-qualified-class", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      write("javax/inject/Qualifier.java", "package javax.inject; public @interface Qualifier {}");
      write("q/Fast.java", "package q; @javax.inject.Qualifier public @interface Fast {}");
      // Car carries the qualifier @Fast, and Bike carries none.
      write("q/Car.java", "package q; @Fast public class Car {}");
      write("q/Bike.java", "package q; public class Bike {}");
      PsiFile client = write("q/Road.java", "package q; import javax.inject.Inject; public class Road { @Inject Car c; @Inject Bike b; @Inject @Fast Car f; }");
      // b finds Bike and f finds Car through @Fast; the unqualified c does not take the qualified
      // Car.
      assertEquals(List.of("c: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency")),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A static nested class is a bean, at any depth (in a member interface too); a non-static inner class is none. */
  @Test
  void nestedClassesAreBeans() throws Exception {
    Launcher.load();
    project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-nested", dir);
    try {
      write("javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write("javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      for (String type : List.of("Shed", "Hut", "Cap")) write("farm/" + type + ".java", "package farm; public interface " + type + " {}");
      // Bin is a static nested class that implements Shed. Lid is a non-static inner class and is
      // the only implementer of Cap.
      write("farm/Yard.java", "package farm; public class Yard { public static class Bin implements Shed {} class Lid implements Cap {} }");
      // Box is declared in the member interface Rack, and a member class of an interface is
      // implicitly static in Java.
      write("farm/Depot.java", "package farm; public class Depot { public interface Rack { class Box implements Hut {} } }");
      PsiFile client = write("farm/Barn.java", "package farm; import javax.inject.Inject; public class Barn { @Inject Shed s; @Inject Hut h; @Inject Cap c; }");
      // s finds Bin and h finds Box; c has only the inner Lid and is unsatisfied.
      assertEquals(List.of("c: " + CdiInspectionBundle.message("CdiInspectionPointsInspection.unsatisfied.dependency")),
        problems(CdiInjectionPointsInspection.class, client).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Needs project to be set; the parent directories are created so that nested package paths such
   * as javax/inject can be written.
   */
  private PsiFile write(String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    // The written file is found through the local file system and then as PSI, and this PSI file
    // is what the inspections receive.
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(file, text)));
  }

  private List<ProblemDescriptor> problems(Class<?> type, PsiFile psiFile) {
    // The first registered local inspection that is an instance of the given type; orElseThrow
    // fails the test when there is none.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(type::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    return inspection.processFile(psiFile, InspectionManager.getInstance(project));
  }

  /** A class (an interface where asked) of the name in the module's file, implementing the interfaces. */
  private PsiClass declare(String qualifiedName, boolean isInterface, PsiClass... interfaces) {
    // The anonymous subclass adds only the interfaces; a class declared with none gets an empty
    // array from the varargs.
    PsiClass psiClass = new TestClass(qualifiedName, isInterface) {
      @Override public PsiClass[] getInterfaces() { return interfaces; }
    };
    // Registers the class for the finder; declaring the same name again replaces the earlier
    // class.
    classes.put(qualifiedName, psiClass);
    return psiClass;
  }

  /** A field of the class's type, annotated @Inject. */
  private PsiField injected(String name, PsiClass type, PsiClass owner) {
    // The annotation gives only its qualified name.
    PsiAnnotation inject = new PsiAnnotation() {
      @Override public String getQualifiedName() { return "javax.inject.Inject"; }
    };
    PsiModifierList modifiers = new PsiModifierList() {
      // findAnnotation answers only for Inject, so the field has no qualifier annotations.
      @Override public PsiAnnotation findAnnotation(String qualifiedName) { return qualifiedName.equals("javax.inject.Inject") ? inject : null; }
      @Override public PsiAnnotation[] getAnnotations() { return new PsiAnnotation[]{inject}; }
    };
    PsiIdentifier identifier = new PsiIdentifier() {
      // The identifier's text is the field name, which the first test reads back through the
      // problem's element.
      @Override public String getText() { return name; }
      @Override public PsiFile getContainingFile() { return file; }
    };
    return new PsiField() {
      @Override public String getName() { return name; }
      // The field's type is built from the stub class on each call through the project's element
      // factory.
      @Override public PsiType getType() { return JavaPsiFacade.getElementFactory(project).createType(type); }
      @Override public PsiIdentifier getNameIdentifier() { return identifier; }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public PsiAnnotation[] getAnnotations() { return modifiers.getAnnotations(); }
      @Override public PsiClass getContainingClass() { return owner; }
      @Override public PsiElement getParent() { return owner; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public Project getProject() { return project; }
    };
  }

  /**
   * An inner, non-static class, so each stub reads the test's current file and project fields when
   * its methods are called.
   */
  private class TestClass implements PsiClass {
    private final String myName;
    private final boolean myInterface;

    TestClass(String qualifiedName, boolean isInterface) {
      myName = qualifiedName;
      myInterface = isInterface;
    }

    @Override public String getQualifiedName() { return myName; }
    /**
     * The part after the last dot, for example "app.EnglishGreeter" gives EnglishGreeter; a name
     * without a dot gives -1 + 1 = 0 and is kept whole.
     */
    @Override public String getName() { return myName.substring(myName.lastIndexOf('.') + 1); }
    @Override public boolean isInterface() { return myInterface; }
    /**
     * Every stub class has the stub file as its parent, so it appears to sit directly in that
     * file.
     */
    @Override public PsiElement getParent() { return file; }
    @Override public PsiFile getContainingFile() { return file; }
    @Override public Project getProject() { return project; }
  }
}
