/*
 * Provides shared, named Swing icons that are each resolved once from an SVG resource path and
 * then reused. Each constant is filled in by the private load helper, which hands the path to the
 * platform's IconManager together with this class as the resource anchor. The constants are split
 * into nested holder classes by resource folder. Java initializes each nested class on its own, on
 * first use, so the icons of one group are requested only when code first reads a constant of that
 * group.
 */
package icons;

import com.intellij.ui.IconManager;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Only static members are declared, and the class is final, so it acts purely as a namespace.
 * Nothing here needs an instance.
 */
public final class JavaUltimateIcons {
  /**
   * Resolves one icon by its absolute resource path, using this class to tell IconManager whose
   * resources to search. Every constant in the nested classes goes through this method. A change
   * of lookup strategy here therefore applies to all of them at once. The NotNull annotation
   * promises callers a non-null Icon for any path passed in.
   */
  private static @NotNull Icon load(String path) {
    return IconManager.getInstance().getIcon(path, JavaUltimateIcons.class);
  }

  /**
   * Holds icons from the /icons/cdi/ folder. Reading any one field initializes the whole class,
   * which runs all of its load calls in declaration order. It does not initialize the nested
   * Gutter class.
   */
  public static final class Cdi {
    public static final @NotNull Icon Bean = JavaUltimateIcons.load("/icons/cdi/bean.svg");
    public static final @NotNull Icon BeanFactory = JavaUltimateIcons.load("/icons/cdi/beanFactory.svg");
    public static final @NotNull Icon BeanInfrastructure = JavaUltimateIcons.load("/icons/cdi/beanInfrastructure.svg");
    public static final @NotNull Icon BeanMethod = JavaUltimateIcons.load("/icons/cdi/beanMethod.svg");
    public static final @NotNull Icon BeanProperty = JavaUltimateIcons.load("/icons/cdi/beanProperty.svg");
    /**
     * This field has the same simple name as its enclosing class. Outside code reaches it as
     * JavaUltimateIcons.Cdi.Cdi, and a static import of the class name alone does not expose it.
     */
    public static final @NotNull Icon Cdi = JavaUltimateIcons.load("/icons/cdi/cdi.svg");
    public static final @NotNull Icon CdiToolWindow = JavaUltimateIcons.load("/icons/cdi/cdiToolWindow.svg");
    public static final @NotNull Icon Decorator = JavaUltimateIcons.load("/icons/cdi/decorator.svg");
    public static final @NotNull Icon Deployments = JavaUltimateIcons.load("/icons/cdi/deployments.svg");
    public static final @NotNull Icon Interceptors = JavaUltimateIcons.load("/icons/cdi/interceptors.svg");
    public static final @NotNull Icon Listener = JavaUltimateIcons.load("/icons/cdi/listener.svg");
    public static final @NotNull Icon Scopes = JavaUltimateIcons.load("/icons/cdi/scopes.svg");

    /**
     * Mirrors several names from the enclosing Cdi class, but loads them from the gutter/
     * subfolder, so Cdi.Bean and Cdi.Gutter.Bean are different icons. Callers must qualify the
     * name to pick the intended variant. This class is initialized separately from Cdi.
     */
    public static final class Gutter {
      public static final @NotNull Icon Bean = JavaUltimateIcons.load("/icons/cdi/gutter/bean.svg");
      public static final @NotNull Icon BeanFactory = JavaUltimateIcons.load("/icons/cdi/gutter/beanFactory.svg");
      public static final @NotNull Icon BeanInfrastructure = JavaUltimateIcons.load("/icons/cdi/gutter/beanInfrastructure.svg");
      public static final @NotNull Icon BeanMethod = JavaUltimateIcons.load("/icons/cdi/gutter/beanMethod.svg");
      public static final @NotNull Icon BeanProperty = JavaUltimateIcons.load("/icons/cdi/gutter/beanProperty.svg");
      public static final @NotNull Icon Cdi = JavaUltimateIcons.load("/icons/cdi/gutter/cdi.svg");
      public static final @NotNull Icon ConfigurationScan = JavaUltimateIcons.load("/icons/cdi/gutter/configurationScan.svg");
      public static final @NotNull Icon Deployments = JavaUltimateIcons.load("/icons/cdi/gutter/deployments.svg");
      public static final @NotNull Icon Event = JavaUltimateIcons.load("/icons/cdi/gutter/event.svg");
      public static final @NotNull Icon Interceptors = JavaUltimateIcons.load("/icons/cdi/gutter/interceptors.svg");
      public static final @NotNull Icon Listener = JavaUltimateIcons.load("/icons/cdi/gutter/listener.svg");
      public static final @NotNull Icon Publisher = JavaUltimateIcons.load("/icons/cdi/gutter/publisher.svg");
      public static final @NotNull Icon ScheduledEvent = JavaUltimateIcons.load("/icons/cdi/gutter/scheduledEvent.svg");
      public static final @NotNull Icon ShowAutowiredCandidates = JavaUltimateIcons.load("/icons/cdi/gutter/showAutowiredCandidates.svg");
      public static final @NotNull Icon ShowAutowiredDependencies = JavaUltimateIcons.load("/icons/cdi/gutter/showAutowiredDependencies.svg");
      public static final @NotNull Icon ShowCacheable = JavaUltimateIcons.load("/icons/cdi/gutter/showCacheable.svg");
    }
  }

  /**
   * Holds icons from the /icons/javaee/ folder. Field names stand in for file names where the file
   * name is not a legal Java identifier, such as dots written as underscores.
   */
  public static final class Javaee {
    public static final @NotNull Icon Application_xml = JavaUltimateIcons.load("/icons/javaee/application_xml.svg");
    public static final @NotNull Icon BuildOnFrameDeactivation = JavaUltimateIcons.load("/icons/javaee/buildOnFrameDeactivation.svg");
    /**
     * The resource file name contains a hyphen, which a Java identifier cannot, so the field name
     * uses an underscore in its place. Renaming the field must leave the path string unchanged.
     */
    public static final @NotNull Icon Ejb_jar_xml = JavaUltimateIcons.load("/icons/javaee/ejb-jar_xml.svg");
    public static final @NotNull Icon Ejb = JavaUltimateIcons.load("/icons/javaee/ejb.svg");
    public static final @NotNull Icon EjbBusinessMethod = JavaUltimateIcons.load("/icons/javaee/ejbBusinessMethod.svg");
    public static final @NotNull Icon EjbClass = JavaUltimateIcons.load("/icons/javaee/ejbClass.svg");
    public static final @NotNull Icon EjbCmpField = JavaUltimateIcons.load("/icons/javaee/ejbCmpField.svg");
    public static final @NotNull Icon EjbCmrField = JavaUltimateIcons.load("/icons/javaee/ejbCmrField.svg");
    public static final @NotNull Icon EjbCreateMethod = JavaUltimateIcons.load("/icons/javaee/ejbCreateMethod.svg");
    public static final @NotNull Icon EjbFinderMethod = JavaUltimateIcons.load("/icons/javaee/ejbFinderMethod.svg");
    public static final @NotNull Icon EjbModule = JavaUltimateIcons.load("/icons/javaee/ejbModule.svg");
    public static final @NotNull Icon EjbPrimaryKeyClass = JavaUltimateIcons.load("/icons/javaee/ejbPrimaryKeyClass.svg");
    public static final @NotNull Icon EjbReference = JavaUltimateIcons.load("/icons/javaee/ejbReference.svg");
    public static final @NotNull Icon EmbeddedAttributeOverlay = JavaUltimateIcons.load("/icons/javaee/embeddedAttributeOverlay.svg");
    public static final @NotNull Icon EntityBean = JavaUltimateIcons.load("/icons/javaee/entityBean.svg");
    public static final @NotNull Icon Hibernate = JavaUltimateIcons.load("/icons/javaee/hibernate.svg");
    public static final @NotNull Icon Home = JavaUltimateIcons.load("/icons/javaee/home.svg");
    public static final @NotNull Icon InheritedAttributeOverlay = JavaUltimateIcons.load("/icons/javaee/inheritedAttributeOverlay.svg");
    public static final @NotNull Icon InterceptorClass = JavaUltimateIcons.load("/icons/javaee/interceptorClass.svg");
    public static final @NotNull Icon InterceptorMethod = JavaUltimateIcons.load("/icons/javaee/interceptorMethod.svg");
    /**
     * Unlike its neighbours, this file name begins with an upper-case letter. Resource lookup
     * inside a jar matches names exactly, so the string must keep the casing of the file on disk.
     */
    public static final @NotNull Icon JavaeeAppModule = JavaUltimateIcons.load("/icons/javaee/JavaeeAppModule.svg");
    public static final @NotNull Icon JpaFacet = JavaUltimateIcons.load("/icons/javaee/jpaFacet.svg");
    public static final @NotNull Icon MessageBean = JavaUltimateIcons.load("/icons/javaee/messageBean.svg");
    public static final @NotNull Icon PersistenceAttribute = JavaUltimateIcons.load("/icons/javaee/persistenceAttribute.svg");
    public static final @NotNull Icon PersistenceEmbeddable = JavaUltimateIcons.load("/icons/javaee/persistenceEmbeddable.svg");
    public static final @NotNull Icon PersistenceId = JavaUltimateIcons.load("/icons/javaee/persistenceId.svg");
    public static final @NotNull Icon PersistenceIdRelationship = JavaUltimateIcons.load("/icons/javaee/persistenceIdRelationship.svg");
    public static final @NotNull Icon PersistenceMappedSuperclass = JavaUltimateIcons.load("/icons/javaee/persistenceMappedSuperclass.svg");
    public static final @NotNull Icon PersistenceRelationship = JavaUltimateIcons.load("/icons/javaee/persistenceRelationship.svg");
    public static final @NotNull Icon PersistenceUnit = JavaUltimateIcons.load("/icons/javaee/persistenceUnit.svg");
    public static final @NotNull Icon Remote = JavaUltimateIcons.load("/icons/javaee/remote.svg");
    public static final @NotNull Icon SessionBean = JavaUltimateIcons.load("/icons/javaee/sessionBean.svg");
    public static final @NotNull Icon Web_xml = JavaUltimateIcons.load("/icons/javaee/web_xml.svg");
  }

  /**
   * Holds the seven icons from the /icons/jsf/ folder. They load together the first time any one
   * of them is read.
   */
  public static final class Jsf {
    public static final @NotNull Icon Component = JavaUltimateIcons.load("/icons/jsf/component.svg");
    public static final @NotNull Icon Converter = JavaUltimateIcons.load("/icons/jsf/converter.svg");
    public static final @NotNull Icon General = JavaUltimateIcons.load("/icons/jsf/general.svg");
    public static final @NotNull Icon ManagedBean = JavaUltimateIcons.load("/icons/jsf/managedBean.svg");
    public static final @NotNull Icon NavigationRule = JavaUltimateIcons.load("/icons/jsf/navigationRule.svg");
    public static final @NotNull Icon RenderKit = JavaUltimateIcons.load("/icons/jsf/renderKit.svg");
    public static final @NotNull Icon Validator = JavaUltimateIcons.load("/icons/jsf/validator.svg");
  }

  /**
   * Holds icons from the /icons/web/ folder. Its nested Gutter class is initialized on its own, as
   * with Cdi.Gutter.
   */
  public static final class Web {
    public static final @NotNull Icon RequestMapping = JavaUltimateIcons.load("/icons/web/requestMapping.svg");
    public static final @NotNull Icon WebModule = JavaUltimateIcons.load("/icons/web/webModule.svg");

    /**
     * Shares the RequestMapping name with the enclosing Web class but loads the file from the
     * gutter/ subfolder. Web.RequestMapping and Web.Gutter.RequestMapping are therefore two
     * separate icons.
     */
    public static final class Gutter {
      public static final @NotNull Icon RequestMapping = JavaUltimateIcons.load("/icons/web/gutter/requestMapping.svg");
    }
  }
}
