/*
 * Holds static Icon constants for several feature areas, grouped into nested classes, with the
 * deepest ones named Gutter. Each constant is filled by the shared load helper, which hands a
 * resource path, this class's class loader, an integer cache key and a flags value to IconManager.
 * Because every nested class is a separate class, its fields are loaded only when that class is
 * first initialized: reading Cdi.Bean loads every icon in Cdi but none in Cdi.Gutter. If any load
 * call in a class throws, that class's initialization fails, while its sibling classes are
 * unaffected.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Has no instance members; every icon is reached as a static field through a nested class path
 * such as JavaUltimateIcons.Javaee.Gutter.JpaFacet.
 */
public final class JavaUltimateIcons {
  /**
   * Does no caching or checking of its own: each call goes straight to the icon manager with the
   * four arguments unchanged and returns whatever icon it produces.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    // The manager is fetched on every call rather than stored, so each icon uses the instance that
    // is current when its holder class initializes; the class loader passed is the one that loaded
    // this class.
    return IconManager.getInstance().loadRasterizedIcon(path, JavaUltimateIcons.class.getClassLoader(), cacheKey, flags);
  }

  /**
   * Its fields are assigned in textual order during class initialization, which the JVM runs once,
   * so every field is assigned exactly once. A failure there raises ExceptionInInitializerError on
   * first use and NoClassDefFoundError on later uses of Cdi.
   */
  public static final class Cdi {
    /**
     * Each constant passes its own integer cache key; when a path is added or edited, its key
     * travels with it, since the key goes to the manager exactly as written.
     */
    public static final @NotNull Icon Bean = load("icons/cdi/bean.svg", -1601023597, 0);
    public static final @NotNull Icon BeanFactory = load("icons/cdi/beanFactory.svg", -948141520, 0);
    public static final @NotNull Icon BeanInfrastructure = load("icons/cdi/beanInfrastructure.svg", -353080243, 0);
    public static final @NotNull Icon BeanMethod = load("icons/cdi/beanMethod.svg", 870882830, 0);
    public static final @NotNull Icon BeanProperty = load("icons/cdi/beanProperty.svg", 1929685830, 0);
    /**
     * A field may share its enclosing class's name in Java, so this icon is referenced as
     * JavaUltimateIcons.Cdi.Cdi.
     */
    public static final @NotNull Icon Cdi = load("icons/cdi/cdi.svg", 1661583378, 0);
    /**
     * One of the few entries with a non-zero flags value; most constants pass 0, CdiToolWindow and
     * BuildOnFrameDeactivation pass 2, and Home, InterceptorMethod and Remote pass 1. The value is
     * handed through untouched.
     */
    public static final @NotNull Icon CdiToolWindow = load("icons/cdi/cdiToolWindow.svg", -139469687, 2);
    public static final @NotNull Icon Decorator = load("icons/cdi/decorator.svg", 1432786821, 0);
    public static final @NotNull Icon Deployments = load("icons/cdi/deployments.svg", -1870799845, 0);
    public static final @NotNull Icon Interceptors = load("icons/cdi/interceptors.svg", 421159138, 0);
    public static final @NotNull Icon Listener = load("icons/cdi/listener.svg", 2002869263, 0);
    public static final @NotNull Icon Scopes = load("icons/cdi/scopes.svg", -164239865, 0);

    /**
     * Reuses many of the outer names, but every path points into the gutter subfolder and carries
     * a different key, so Cdi.Bean and Cdi.Gutter.Bean are two separate icons. It also adds names
     * that the outer class lacks, such as Event and ShowCacheable.
     */
    public static final class Gutter {
      public static final @NotNull Icon Bean = load("icons/cdi/gutter/bean.svg", 553580001, 0);
      public static final @NotNull Icon BeanFactory = load("icons/cdi/gutter/beanFactory.svg", -245605801, 0);
      public static final @NotNull Icon BeanInfrastructure = load("icons/cdi/gutter/beanInfrastructure.svg", 940308023, 0);
      public static final @NotNull Icon BeanMethod = load("icons/cdi/gutter/beanMethod.svg", -1838075716, 0);
      public static final @NotNull Icon BeanProperty = load("icons/cdi/gutter/beanProperty.svg", 414636787, 0);
      public static final @NotNull Icon Cdi = load("icons/cdi/gutter/cdi.svg", 93584557, 0);
      public static final @NotNull Icon ConfigurationScan = load("icons/cdi/gutter/configurationScan.svg", -892202768, 0);
      public static final @NotNull Icon Deployments = load("icons/cdi/gutter/deployments.svg", -533419021, 0);
      public static final @NotNull Icon Event = load("icons/cdi/gutter/event.svg", -2139762610, 0);
      public static final @NotNull Icon Interceptors = load("icons/cdi/gutter/interceptors.svg", -875544722, 0);
      public static final @NotNull Icon Listener = load("icons/cdi/gutter/listener.svg", 472163790, 0);
      public static final @NotNull Icon Publisher = load("icons/cdi/gutter/publisher.svg", 1268186950, 0);
      public static final @NotNull Icon ScheduledEvent = load("icons/cdi/gutter/scheduledEvent.svg", -843217303, 0);
      public static final @NotNull Icon ShowAutowiredCandidates = load("icons/cdi/gutter/showAutowiredCandidates.svg", 1194029387, 0);
      public static final @NotNull Icon ShowAutowiredDependencies = load("icons/cdi/gutter/showAutowiredDependencies.svg", 1667357587, 0);
      public static final @NotNull Icon ShowCacheable = load("icons/cdi/gutter/showCacheable.svg", 88815916, 0);
    }
  }

  /**
   * Its nested Gutter class is initialized separately, so touching any icon here loads all of
   * these entries but none of the Javaee.Gutter ones.
   */
  public static final class Javaee {
    public static final @NotNull Icon Application_xml = load("icons/javaee/application_xml.svg", -105284663, 0);
    public static final @NotNull Icon BuildOnFrameDeactivation = load("icons/javaee/buildOnFrameDeactivation.svg", 1201631602, 2);
    /**
     * The file name contains a hyphen, which a Java identifier cannot hold, so the field name uses
     * an underscore in its place while the path keeps the real name.
     */
    public static final @NotNull Icon EjbJar_xml = load("icons/javaee/ejb-jar_xml.svg", 552496694, 0);
    public static final @NotNull Icon Ejb = load("icons/javaee/ejb.svg", -1918974167, 0);
    public static final @NotNull Icon EjbBusinessMethod = load("icons/javaee/ejbBusinessMethod.svg", 528521898, 0);
    public static final @NotNull Icon EjbClass = load("icons/javaee/ejbClass.svg", -466751527, 0);
    public static final @NotNull Icon EjbCmpField = load("icons/javaee/ejbCmpField.svg", -663040959, 0);
    public static final @NotNull Icon EjbCmrField = load("icons/javaee/ejbCmrField.svg", -623135005, 0);
    public static final @NotNull Icon EjbCreateMethod = load("icons/javaee/ejbCreateMethod.svg", -1436964202, 0);
    public static final @NotNull Icon EjbFinderMethod = load("icons/javaee/ejbFinderMethod.svg", -561485106, 0);
    public static final @NotNull Icon EjbModule = load("icons/javaee/ejbModule.svg", 2089556661, 0);
    public static final @NotNull Icon EjbPrimaryKeyClass = load("icons/javaee/ejbPrimaryKeyClass.svg", -1918047719, 0);
    public static final @NotNull Icon EjbReference = load("icons/javaee/ejbReference.svg", 669547576, 0);
    public static final @NotNull Icon EmbeddedAttributeOverlay = load("icons/javaee/embeddedAttributeOverlay.svg", 1076956714, 0);
    public static final @NotNull Icon EntityBean = load("icons/javaee/entityBean.svg", 247959304, 0);
    public static final @NotNull Icon Hibernate = load("icons/javaee/hibernate.svg", -932093186, 0);
    /**
     * Passes flags 1, like InterceptorMethod and Remote below.
     */
    public static final @NotNull Icon Home = load("icons/javaee/home.svg", 396953870, 1);
    public static final @NotNull Icon InheritedAttributeOverlay = load("icons/javaee/inheritedAttributeOverlay.svg", -1270926678, 0);
    public static final @NotNull Icon InterceptorClass = load("icons/javaee/interceptorClass.svg", 1638647981, 0);
    public static final @NotNull Icon InterceptorMethod = load("icons/javaee/interceptorMethod.svg", 2115852850, 1);
    public static final @NotNull Icon JakartaEE = load("icons/javaee/jakartaEE.svg", 712832067, 0);
    public static final @NotNull Icon JavaeeAppModule = load("icons/javaee/JavaeeAppModule.svg", 1643061968, 0);
    public static final @NotNull Icon JpaFacet = load("icons/javaee/jpaFacet.svg", -1449064776, 0);
    public static final @NotNull Icon MessageBean = load("icons/javaee/messageBean.svg", 2037476681, 0);
    public static final @NotNull Icon PersistenceAttribute = load("icons/javaee/persistenceAttribute.svg", -1321101436, 0);
    public static final @NotNull Icon PersistenceEmbeddable = load("icons/javaee/persistenceEmbeddable.svg", 256004186, 0);
    public static final @NotNull Icon PersistenceId = load("icons/javaee/persistenceId.svg", 1641787038, 0);
    public static final @NotNull Icon PersistenceIdRelationship = load("icons/javaee/persistenceIdRelationship.svg", -899203920, 0);
    public static final @NotNull Icon PersistenceMappedSuperclass = load("icons/javaee/persistenceMappedSuperclass.svg", 257553802, 0);
    public static final @NotNull Icon PersistenceRelationship = load("icons/javaee/persistenceRelationship.svg", -411822296, 0);
    public static final @NotNull Icon PersistenceUnit = load("icons/javaee/persistenceUnit.svg", 854078162, 0);
    public static final @NotNull Icon Remote = load("icons/javaee/remote.svg", -1568289167, 1);
    public static final @NotNull Icon SessionBean = load("icons/javaee/sessionBean.svg", -1140109762, 0);
    public static final @NotNull Icon Web_xml = load("icons/javaee/web_xml.svg", 1265028715, 0);

    /**
     * Mostly mirrors outer Javaee names with gutter-folder paths and adds PersistenceEntity, which
     * has no counterpart in the outer class.
     */
    public static final class Gutter {
      public static final @NotNull Icon EmbeddedAttributeOverlay = load("icons/javaee/gutter/embeddedAttributeOverlay.svg", 763625572, 0);
      public static final @NotNull Icon JavaeeAppModule = load("icons/javaee/gutter/javaeeAppModule.svg", 1931782930, 0);
      public static final @NotNull Icon JpaFacet = load("icons/javaee/gutter/jpaFacet.svg", 118376529, 0);
      public static final @NotNull Icon PersistenceAttribute = load("icons/javaee/gutter/persistenceAttribute.svg", 1441287838, 0);
      public static final @NotNull Icon PersistenceEmbeddable = load("icons/javaee/gutter/persistenceEmbeddable.svg", -2084429412, 0);
      public static final @NotNull Icon PersistenceEntity = load("icons/javaee/gutter/persistenceEntity.svg", -1556352173, 0);
      public static final @NotNull Icon PersistenceId = load("icons/javaee/gutter/persistenceId.svg", 275518943, 0);
      public static final @NotNull Icon PersistenceIdRelationship = load("icons/javaee/gutter/persistenceIdRelationship.svg", -2140327141, 0);
      public static final @NotNull Icon PersistenceMappedSuperclass = load("icons/javaee/gutter/persistenceMappedSuperclass.svg", 707283964, 0);
      public static final @NotNull Icon PersistenceRelationship = load("icons/javaee/gutter/persistenceRelationship.svg", 1360576718, 0);
    }
  }

  /**
   * Has no Gutter class, so all of its icons load together on first access.
   */
  public static final class Jsf {
    public static final @NotNull Icon Component = load("icons/jsf/component.svg", 34884861, 0);
    public static final @NotNull Icon Converter = load("icons/jsf/converter.svg", -766629286, 0);
    public static final @NotNull Icon General = load("icons/jsf/general.svg", 1926129505, 0);
    public static final @NotNull Icon ManagedBean = load("icons/jsf/managedBean.svg", 1640205454, 0);
    public static final @NotNull Icon NavigationRule = load("icons/jsf/navigationRule.svg", -239800585, 0);
    public static final @NotNull Icon RenderKit = load("icons/jsf/renderKit.svg", -1063763802, 0);
    public static final @NotNull Icon Validator = load("icons/jsf/validator.svg", 1861746571, 0);
  }

  /**
   * Holds just two icons, both loaded together on first access.
   */
  public static final class Lang {
    public static final @NotNull Icon GroovyLanguage = load("icons/lang/groovyLanguage.svg", 844876087, 0);
    public static final @NotNull Icon KotlinLanguage = load("icons/lang/kotlinLanguage.svg", 670902998, 0);
  }

  /**
   * Like Cdi and Javaee, it loads its own three icons on first access and leaves its Gutter class
   * uninitialized until that class is touched.
   */
  public static final class Web {
    public static final @NotNull Icon RequestMapping = load("icons/web/requestMapping.svg", -1229782354, 0);
    public static final @NotNull Icon WebModule = load("icons/web/webModule.svg", 1656352527, 0);
    public static final @NotNull Icon XmlService = load("icons/web/xmlService.svg", -282303568, 0);

    /**
     * Both entries repeat outer Web names, but their paths come from the gutter folder and their
     * keys differ.
     */
    public static final class Gutter {
      public static final @NotNull Icon RequestMapping = load("icons/web/gutter/requestMapping.svg", 358752193, 0);
      public static final @NotNull Icon WebModule = load("icons/web/gutter/webModule.svg", -1470475504, 0);
    }
  }
}
