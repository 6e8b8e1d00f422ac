/*
 * Checks registered EJB code-analysis extensions: four local inspections, the EJB entry point and
 * three method searchers, each found among Registry's extensions by its class. Each test loads,
 * creates a module in a temporary directory, writes Java sources, adds an EJB facet and, in most
 * tests, points the facet's descriptor at a written ejb-jar.xml; the remaining tests mark beans
 * with javax.ejb annotations instead. The extension is then run on one file or method, and the
 * module is disposed in a finally block. bankModule builds the EJB 2.1 module shared by two tests,
 * messages reduces reports to their description texts, and javaFile assembles the small code tree
 * that the first test serves through an element finder of its own.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ejb.EjbEntryPoint;
import com.intellij.codeInspection.reference.EntryPoint;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.EjbAllOverridingMethodSearcher;
import com.intellij.javaee.EjbOverridingMethodSearcher;
import com.intellij.javaee.EjbSuperMethodSearcher;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AllOverridingMethodsSearch;
import com.intellij.psi.search.searches.OverridingMethodsSearch;
import com.intellij.psi.search.searches.SuperMethodsSearch;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered `this` inspection over the EJB roles of an EJB facet's ejb-jar.xml: a bean class that returns `this` from a
 * public method is reported, the same code in a class that no bean names is not; the registered EJB entry point counts the
 * bean class only.
 */
class EjbThisExpressionInspectionTest {
  @Test
  void reportsThisReturnedByABeanClassOnly(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("payments", dir);
    try {
      Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="3.1">
          <enterprise-beans>
            <session><ejb-name>Billing</ejb-name><ejb-class>a.BillingBean</ejb-class><session-type>Stateless</session-type></session>
          </enterprise-beans>
        </ejb-jar>
        """);
      // The facet is added with default settings, and only then is its descriptor pointed at the
      // written file.
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());

      // the two classes' code, as the Java code model gives it: `public Object self() { return this; }` in each
      Map<String, PsiJavaFile> files = Map.of("a.BillingBean", javaFile(project, "a.BillingBean"), "a.Helper", javaFile(project, "a.Helper"));
      // The finder answers only for the two names in files; any other name gives null or an empty
      // array, so the descriptor's a.BillingBean resolves to the tree built by javaFile.
      Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
        @Override
        public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
          PsiJavaFile file = files.get(qualifiedName);
          // Each built file holds exactly one class, so index 0 is that class.
          return file == null ? null : file.getClasses()[0];
        }

        @Override
        public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
          PsiClass found = findClass(qualifiedName, scope);
          return found == null ? new PsiClass[0] : new PsiClass[]{found};
        }
      });

      // Picks the inspection out of all registered local inspections by its class; orElseThrow
      // fails the test if it is not registered.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbThisExpressionInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(project);
      // Both files hold the same code, but only a.BillingBean is named as an ejb-class in the
      // descriptor, so only it is reported.
      assertEquals(List.of("An EJB may not return this"), messages(inspection.processFile(files.get("a.BillingBean"), manager)));
      assertEquals(List.of(), messages(inspection.processFile(files.get("a.Helper"), manager)));

      // the registered EJB entry point: the bean class is used from outside, the helper is not
      EntryPoint entryPoint = Registry.<Object>extensions("com.intellij.codeInspection.reference.EntryPoint").stream()
        .filter(EjbEntryPoint.class::isInstance).map(EntryPoint.class::cast).findFirst().orElseThrow();
      // The entry point counts the class named as a bean and not the helper, even though both have
      // the same public method.
      assertTrue(entryPoint.isEntryPoint(files.get("a.BillingBean").getClasses()[0]));
      assertFalse(entryPoint.isEntryPoint(files.get("a.Helper").getClasses()[0]));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The same inspection on a session bean's parsed Java text: `return this` from a public method is reported. */
  @Test
  void reportsThisReturnedInABeansJavaText(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("ejbPay", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      // No descriptor is written here; the @javax.ejb.Stateless annotation alone marks PayBean as
      // a session bean.
      Files.writeString(shop.resolve("PayBean.java"), "package shop; @javax.ejb.Stateless public class PayBean { public PayBean self() { return this; } }");
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);

      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbThisExpressionInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      PsiFile pay = JavaPsiFacade.getInstance(project).findClass("shop.PayBean", GlobalSearchScope.moduleScope(module)).getContainingFile();
      // The report's element text is "this", so the problem sits on the this expression itself,
      // not on the return statement or the method.
      assertEquals(List.of("this: An EJB may not return this"), inspection.processFile(pay, InspectionManager.getInstance(project)).stream()
        .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * The registered remote requirements inspection over the business remote interfaces of two session beans: the valid one gets
   * no report; the one that extends java.rmi.Remote gets its method without RemoteException and its type that is not RMI-IIOP
   * compatible reported.
   */
  @Test
  void reportsOnlyTheFaultsOfRemoteInterfaces(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("ejbStock", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      // OrderRemote does not extend java.rmi.Remote, and the test expects no report for it even
      // though place declares no RemoteException.
      Files.writeString(shop.resolve("OrderRemote.java"), "package shop; public interface OrderRemote { String place(String item); }");
      Files.writeString(shop.resolve("StockRemote.java"), """
        package shop;
        import java.rmi.RemoteException;
        public interface StockRemote extends java.rmi.Remote { int count(String item) throws RemoteException; Thread worker(); }
        """);
      // Both beans name their interface as business-remote; the bean classes themselves are never
      // written.
      Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="3.1"><enterprise-beans>
          <session><ejb-name>Orders</ejb-name><business-remote>shop.OrderRemote</business-remote><ejb-class>shop.OrderBean</ejb-class></session>
          <session><ejb-name>Stock</ejb-name><business-remote>shop.StockRemote</business-remote><ejb-class>shop.StockBean</ejb-class></session>
        </enterprise-beans></ejb-jar>
        """);
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());

      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbRemoteRequirementsInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(project);
      GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      PsiFile orders = JavaPsiFacade.getInstance(project).findClass("shop.OrderRemote", scope).getContainingFile();
      PsiFile stock = JavaPsiFacade.getInstance(project).findClass("shop.StockRemote", scope).getContainingFile();
      assertEquals(List.of(), messages(inspection.processFile(orders, manager)));
      // Reports are sorted so their order does not matter, and "Thread" sorts before "worker"
      // because uppercase letters precede lowercase in String order; count, which returns int and
      // declares RemoteException, gets no report.
      assertEquals(List.of("Thread: Type 'java.lang.Thread' is not RMI-IIOP compatible", "worker: Method 'worker' should throw 'java.rmi.RemoteException'"),
                   inspection.processFile(stock, manager).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).sorted().toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The registered session home inspection: a stateful bean's home may create with arguments, a stateless bean's may not. */
  @Test
  void onlyAStatelessHomeIsHeldToOneCreate(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("ejbCarts", dir);
    try {
      // The javax.ejb types are written as sources in the module so the home and remote interfaces
      // resolve their supertypes and exceptions.
      Path shop = Files.createDirectories(dir.resolve("shop")), ejb = Files.createDirectories(dir.resolve("javax/ejb"));
      Files.writeString(ejb.resolve("CreateException.java"), "package javax.ejb; public class CreateException extends Exception {}");
      Files.writeString(ejb.resolve("EJBHome.java"), "package javax.ejb; public interface EJBHome extends java.rmi.Remote {}");
      Files.writeString(ejb.resolve("EJBObject.java"), "package javax.ejb; public interface EJBObject extends java.rmi.Remote {}");
      // Cart and Quote get identical interfaces, each home with one createFor(String) method; only
      // the session type in the descriptor tells them apart.
      for (String bean : List.of("Cart", "Quote")) {
        Files.writeString(shop.resolve(bean + ".java"), "package shop; public interface " + bean + " extends javax.ejb.EJBObject {}");
        Files.writeString(shop.resolve(bean + "Home.java"), "package shop; public interface " + bean + "Home extends javax.ejb.EJBHome { " +
                                                             bean + " createFor(String user) throws javax.ejb.CreateException, java.rmi.RemoteException; }");
      }
      Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="2.1"><enterprise-beans>
          <session><ejb-name>Cart</ejb-name><home>shop.CartHome</home><remote>shop.Cart</remote><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>
          <session><ejb-name>Quote</ejb-name><home>shop.QuoteHome</home><remote>shop.Quote</remote><ejb-class>shop.QuoteBean</ejb-class><session-type>Stateless</session-type></session>
        </enterprise-beans></ejb-jar>
        """);
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());

      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbSessionHomeInterfaceInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(project);
      GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      PsiFile cart = JavaPsiFacade.getInstance(project).findClass("shop.CartHome", scope).getContainingFile();
      PsiFile quote = JavaPsiFacade.getInstance(project).findClass("shop.QuoteHome", scope).getContainingFile();
      assertEquals(List.of(), messages(inspection.processFile(cart, manager)));
      // Quote is stateless and its only create method takes an argument, so it is reported; Cart
      // is stateful and the same method passes.
      assertEquals(List.of("A stateless session bean home interface should define exactly one create() method"),
                   messages(inspection.processFile(quote, manager)));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * The registered bean class inspection: a stateful container-managed session bean may implement SessionSynchronization and gets
   * no report, nor does its static helper, which is no EJB method; a stateless one gets its implements list reported.
   */
  @Test
  void onlyAStatefulContainerManagedBeanSynchronizes(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // bankModule writes the sources and descriptor and adds the facet; this test only looks the
    // classes up.
    Module module = bankModule(project, dir);
    try {
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbClassBasicInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(project);
      GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      PsiFile account = JavaPsiFacade.getInstance(project).findClass("bank.AccountBean", scope).getContainingFile();
      PsiFile rate = JavaPsiFacade.getInstance(project).findClass("bank.RateBean", scope).getContainingFile();
      assertEquals(List.of(), messages(inspection.processFile(account, manager)));
      // The report's element is RateBean's implements list, whose text is "SessionBean,
      // SessionSynchronization"; AccountBean, stateful and container-managed, gets none, including
      // for its static label method.
      assertEquals(List.of("SessionBean, SessionSynchronization: Class 'RateBean' should not implement 'javax.ejb.SessionSynchronization'"),
                   inspection.processFile(rate, manager).stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The registered bean class inspection on a bean named in its annotation reports what it reports on one that is not. */
  @Test
  void namedBeanIsInspectedAsAnUnnamedOne(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("ejbNamed", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      // Both beans are final and return this; CartBean carries a name in its annotation, PayBean
      // does not.
      Files.writeString(shop.resolve("CartBean.java"), "package shop; @javax.ejb.Stateful(name = \"Basket\") public final class CartBean { public CartBean me() { return this; } }");
      Files.writeString(shop.resolve("PayBean.java"), "package shop; @javax.ejb.Stateless public final class PayBean { public PayBean me() { return this; } }");
      FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);

      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(EjbClassBasicInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(project);
      for (String bean : List.of("CartBean", "PayBean")) {
        PsiFile file = JavaPsiFacade.getInstance(project).findClass("shop." + bean, GlobalSearchScope.moduleScope(module)).getContainingFile();
        // contains rather than equals, since a bean may get further reports beside the final one;
        // the bean name is the failure message so a failure shows which class missed it.
        assertTrue(messages(inspection.processFile(file, manager)).contains("Class '" + bean + "' should not be 'final'"), bean);
      }
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * The registered EJB overriding-methods searcher: a home interface's create methods lead to the bean class's ejbCreate methods; a
   * remote interface's method leads to the bean method of its own signature, which the bean class does not inherit.
   */
  @Test
  void homeCreateMethodsLeadToTheirEjbCreate(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = bankModule(project, dir);
    try {
      EjbOverridingMethodSearcher searcher = Registry.<Object>extensions("com.intellij.overridingMethodsSearch").stream()
        .filter(EjbOverridingMethodSearcher.class::isInstance).map(EjbOverridingMethodSearcher.class::cast).findFirst().orElseThrow();
      List<String> found = new ArrayList<>();
      // AccountHome is searched before Account and methods come in declaration order, so the
      // expected list is create to ejbCreate, createWithOwner to ejbCreateWithOwner, then info to
      // AccountBean.info.
      for (String type : List.of("bank.AccountHome", "bank.Account")) {
        for (PsiMethod method : JavaPsiFacade.getInstance(project).findClass(type, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)).getMethods()) {
          // The searcher is called directly for each method, with each hit recorded as its class
          // and method name.
          searcher.execute(new OverridingMethodsSearch.SearchParameters(method), m -> found.add(m.getContainingClass().getName() + "." + m.getName()));
        }
      }
      // AccountBean does not implement Account, so AccountBean.info can be found only by matching
      // the remote method's signature.
      assertEquals(List.of("AccountBean.ejbCreate", "AccountBean.ejbCreateWithOwner", "AccountBean.info"), found);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * The registered all-overriding and super-method searchers over a bean of a generic business interface (CrateStore extends
   * Store<Crate>): Store.keep(T) is not paired with itself, and the bean's keep(Crate) has Store.keep as its super method.
   */
  @Test
  void genericInterfaceMethodIsTheSuperOfTheBeansMethod(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("ejbCrates", dir);
    try {
      Path shop = Files.createDirectories(dir.resolve("shop"));
      Files.writeString(shop.resolve("Crate.java"), "package shop; public class Crate {}");
      Files.writeString(shop.resolve("Store.java"), "package shop; public interface Store<T> { void keep(T item); }");
      Files.writeString(shop.resolve("CrateStore.java"), "package shop; public interface CrateStore extends Store<Crate> {}");
      Files.writeString(shop.resolve("CrateStoreBean.java"), "package shop; public class CrateStoreBean implements CrateStore { public void keep(Crate item) {} }");
      Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="3.1"><enterprise-beans>
          <session><ejb-name>Crates</ejb-name><business-local>shop.CrateStore</business-local><ejb-class>shop.CrateStoreBean</ejb-class></session>
        </enterprise-beans></ejb-jar>
        """);
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());

      GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      List<String> found = new ArrayList<>();
      // The all-overriding search over Store is expected to add no pair, so nothing from it must
      // appear in found.
      Registry.<Object>extensions("com.intellij.allOverridingMethodsSearch").stream().filter(EjbAllOverridingMethodSearcher.class::isInstance)
        .map(EjbAllOverridingMethodSearcher.class::cast).findFirst().orElseThrow()
        .execute(new AllOverridingMethodsSearch.SearchParameters(JavaPsiFacade.getInstance(project).findClass("shop.Store", scope)),
                 pair -> found.add(pair.first.getContainingClass().getName() + " > " + pair.second.getContainingClass().getName()));
      // getMethods()[0] is keep(Crate), CrateStoreBean's only method, whose super method is
      // Store.keep(T) through CrateStore extends Store<Crate>.
      Registry.<Object>extensions("com.intellij.superMethodsSearch").stream().filter(EjbSuperMethodSearcher.class::isInstance)
        .map(EjbSuperMethodSearcher.class::cast).findFirst().orElseThrow()
        .execute(new SuperMethodsSearch.SearchParameters(JavaPsiFacade.getInstance(project).findClass("shop.CrateStoreBean", scope).getMethods()[0]),
                 sup -> found.add("super " + sup.getMethod().getContainingClass().getName() + "." + sup.getMethod().getName()));
      // A single entry shows both results at once: the super method was found and the
      // all-overriding search paired nothing.
      assertEquals(List.of("super Store.keep"), found);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * A module of the javax.ejb interfaces and two EJB 2.1 session beans with home and remote interfaces, both implementing
   * SessionSynchronization: Account, stateful and container-managed, and Rate, stateless.
   */
  private static Module bankModule(Project project, Path dir) throws Exception {
    // The caller owns the returned module and disposes it; all sources and the descriptor go under
    // dir.
    Module module = ModuleManager.getInstance(project).newModule("ejbBank", dir);
    Path bank = Files.createDirectories(dir.resolve("bank")), ejb = Files.createDirectories(dir.resolve("javax/ejb"));
    Files.writeString(ejb.resolve("CreateException.java"), "package javax.ejb; public class CreateException extends Exception {}");
    // EJBHome and EJBObject extend java.rmi.Remote, while SessionBean and SessionSynchronization
    // below are written as empty interfaces.
    for (String type : List.of("EJBHome", "EJBObject")) {
      Files.writeString(ejb.resolve(type + ".java"), "package javax.ejb; public interface " + type + " extends java.rmi.Remote {}");
    }
    for (String type : List.of("SessionBean", "SessionSynchronization")) {
      Files.writeString(ejb.resolve(type + ".java"), "package javax.ejb; public interface " + type + " {}");
    }
    Files.writeString(bank.resolve("Account.java"),
                      "package bank; public interface Account extends javax.ejb.EJBObject { String info() throws java.rmi.RemoteException; }");
    Files.writeString(bank.resolve("AccountHome.java"), """
      package bank;
      import java.rmi.RemoteException;
      import javax.ejb.CreateException;
      public interface AccountHome extends javax.ejb.EJBHome {
        Account create() throws CreateException, RemoteException;
        Account createWithOwner(String owner) throws CreateException, RemoteException;
      }
      """);
    // AccountBean has one ejbCreate method per home create method, info for the remote method, and
    // a static label that is no EJB method.
    Files.writeString(bank.resolve("AccountBean.java"), """
      package bank;
      import javax.ejb.*;
      public class AccountBean implements SessionBean, SessionSynchronization {
        public void ejbCreate() {}
        public void ejbCreateWithOwner(String owner) {}
        public String info() { return "open"; }
        static String label(String owner) { return "Account of " + owner; }
      }
      """);
    Files.writeString(bank.resolve("Rate.java"), "package bank; public interface Rate extends javax.ejb.EJBObject {}");
    Files.writeString(bank.resolve("RateHome.java"), "package bank; public interface RateHome extends javax.ejb.EJBHome { " +
                                                     "Rate create() throws javax.ejb.CreateException, java.rmi.RemoteException; }");
    Files.writeString(bank.resolve("RateBean.java"), """
      package bank;
      import javax.ejb.*;
      public class RateBean implements SessionBean, SessionSynchronization {
        public void ejbCreate() {}
      }
      """);
    // Both beans are container-managed; Account is stateful and Rate stateless, which is what the
    // bean class inspection tells apart.
    Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="2.1"><enterprise-beans>
        <session><ejb-name>Account</ejb-name><home>bank.AccountHome</home><remote>bank.Account</remote><ejb-class>bank.AccountBean</ejb-class>
          <session-type>Stateful</session-type><transaction-type>Container</transaction-type></session>
        <session><ejb-name>Rate</ejb-name><home>bank.RateHome</home><remote>bank.Rate</remote><ejb-class>bank.RateBean</ejb-class>
          <session-type>Stateless</session-type><transaction-type>Container</transaction-type></session>
      </enterprise-beans></ejb-jar>
      """);
    // As in the tests, the facet is added before its descriptor is pointed at the written file.
    EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
    ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
      .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());
    return module;
  }

  /**
   * Keeps only each problem's description text, in report order; no problems give an empty list.
   */
  private static List<String> messages(List<ProblemDescriptor> problems) {
    return problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList();
  }

  /**
   * Builds a five-node tree for one class holding public self() { return this; }: file, class,
   * method, return statement and this expression, each parent reached through getParent and each
   * child through getFirstChild.
   */
  private static PsiJavaFile javaFile(Project project, String className) {
    // The array lets each anonymous node refer to nodes created after it; all five slots are
    // filled before the file is returned.
    PsiElement[] tree = new PsiElement[5];
    PsiJavaFile file = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
      // A new array on each call, but always holding the same class object from slot 1.
      @Override public PsiClass[] getClasses() { return new PsiClass[]{(PsiClass)tree[1]}; }
      @Override public PsiElement getFirstChild() { return tree[1]; }
    };
    tree[0] = file;
    tree[1] = new PsiClass() {
      @Override public String getQualifiedName() { return className; }
      // Takes the text after the last dot: "a.BillingBean" gives "BillingBean", and a name without
      // a dot gives the whole name since lastIndexOf returns -1.
      @Override public String getName() { return className.substring(className.lastIndexOf('.') + 1); }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return file; }
      @Override public PsiElement getFirstChild() { return tree[2]; }
    };
    tree[2] = new PsiMethod() {
      @Override public String getName() { return "self"; }
      // Only the public modifier answers true, so self counts as public and not static.
      @Override public boolean hasModifierProperty(String name) { return PsiModifier.PUBLIC.equals(name); }
      @Override public PsiClass getContainingClass() { return (PsiClass)tree[1]; }
      @Override public Project getProject() { return project; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return tree[1]; }
      @Override public PsiElement getFirstChild() { return tree[3]; }
    };
    tree[3] = new PsiReturnStatement() {
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return tree[2]; }
      @Override public PsiElement getFirstChild() { return tree[4]; }
    };
    tree[4] = new PsiThisExpression() {
      // The expression's text is the literal "this", the text that reports on it show.
      @Override public String getText() { return "this"; }
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return tree[3]; }
    };
    return file;
  }
}
