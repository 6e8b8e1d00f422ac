/*
 * Holds Icon constants for CDI, Java EE, JSF and web features, each loaded from an SVG resource
 * through the private load helper. The constants sit in static nested holder classes. Under Java's
 * class initialization rules, a holder's fields are all loaded together the first time code
 * touches that holder, and a holder that is never used loads nothing. Nested Gutter holders reuse
 * some constant names of their enclosing holder but point at files in a gutter subfolder, so
 * callers choose the variant by the holder they name.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class JavaUltimateIcons {
  /**
   * Passes this class along with the path, so the icon manager resolves the resource against this
   * class rather than against whichever caller first touched a holder. Every constant below comes
   * through here during static initialization, so an exception thrown here surfaces as a failure
   * to initialize the holder class.
   */
  private static @NotNull Icon load(@NotNull String path) {
    return IconManager.getInstance().getIcon(path, JavaUltimateIcons.class);
  }

  /**
   * Accessing Cdi initializes only its own fields, in declaration order; Cdi.Gutter is a separate
   * class and is not loaded until it is touched itself.
   */
  public static final class Cdi {
    public static final @NotNull Icon Bean = load("/icons/cdi/bean.svg");
    public static final @NotNull Icon BeanFactory = load("/icons/cdi/beanFactory.svg");
    public static final @NotNull Icon BeanInfrastructure = load("/icons/cdi/beanInfrastructure.svg");
    public static final @NotNull Icon BeanMethod = load("/icons/cdi/beanMethod.svg");
    public static final @NotNull Icon BeanProperty = load("/icons/cdi/beanProperty.svg");
    /**
     * A field may share its enclosing class's name because Java keeps variable and type names
     * apart. Where an expression is expected inside Cdi, the bare name Cdi means this field rather
     * than the class.
     */
    public static final @NotNull Icon Cdi = load("/icons/cdi/cdi.svg");
    public static final @NotNull Icon CdiToolWindow = load("/icons/cdi/cdiToolWindow.svg");
    public static final @NotNull Icon Decorator = load("/icons/cdi/decorator.svg");
    public static final @NotNull Icon Deployments = load("/icons/cdi/deployments.svg");
    public static final @NotNull Icon Interceptors = load("/icons/cdi/interceptors.svg");
    public static final @NotNull Icon Listener = load("/icons/cdi/listener.svg");
    public static final @NotNull Icon Scopes = load("/icons/cdi/scopes.svg");

    /**
     * Inside this class each field shadows the same-named field of Cdi, so a bare name such as
     * Bean resolves to the gutter file. For example, Gutter.Bean loads /icons/cdi/gutter/bean.svg
     * while Cdi.Bean loads /icons/cdi/bean.svg; names such as Event or Publisher exist only here.
     */
    public static final class Gutter {
      public static final @NotNull Icon Bean = load("/icons/cdi/gutter/bean.svg");
      public static final @NotNull Icon BeanFactory = load("/icons/cdi/gutter/beanFactory.svg");
      public static final @NotNull Icon BeanInfrastructure = load("/icons/cdi/gutter/beanInfrastructure.svg");
      public static final @NotNull Icon BeanMethod = load("/icons/cdi/gutter/beanMethod.svg");
      public static final @NotNull Icon BeanProperty = load("/icons/cdi/gutter/beanProperty.svg");
      public static final @NotNull Icon Cdi = load("/icons/cdi/gutter/cdi.svg");
      public static final @NotNull Icon ConfigurationScan = load("/icons/cdi/gutter/configurationScan.svg");
      public static final @NotNull Icon Deployments = load("/icons/cdi/gutter/deployments.svg");
      public static final @NotNull Icon Event = load("/icons/cdi/gutter/event.svg");
      public static final @NotNull Icon Interceptors = load("/icons/cdi/gutter/interceptors.svg");
      public static final @NotNull Icon Listener = load("/icons/cdi/gutter/listener.svg");
      public static final @NotNull Icon Publisher = load("/icons/cdi/gutter/publisher.svg");
      public static final @NotNull Icon ScheduledEvent = load("/icons/cdi/gutter/scheduledEvent.svg");
      public static final @NotNull Icon ShowAutowiredCandidates = load("/icons/cdi/gutter/showAutowiredCandidates.svg");
      public static final @NotNull Icon ShowAutowiredDependencies = load("/icons/cdi/gutter/showAutowiredDependencies.svg");
      public static final @NotNull Icon ShowCacheable = load("/icons/cdi/gutter/showCacheable.svg");
    }
  }

  /**
   * Field names follow their file names with the first letter capitalized and characters that Java
   * identifiers cannot hold replaced by underscores. For example, ejb-jar_xml.svg becomes
   * Ejb_jar_xml.
   */
  public static final class Javaee {
    public static final @NotNull Icon Application_xml = load("/icons/javaee/application_xml.svg");
    public static final @NotNull Icon BuildOnFrameDeactivation = load("/icons/javaee/buildOnFrameDeactivation.svg");
    public static final @NotNull Icon Ejb_jar_xml = load("/icons/javaee/ejb-jar_xml.svg");
    public static final @NotNull Icon Ejb = load("/icons/javaee/ejb.svg");
    public static final @NotNull Icon EjbBusinessMethod = load("/icons/javaee/ejbBusinessMethod.svg");
    public static final @NotNull Icon EjbClass = load("/icons/javaee/ejbClass.svg");
    public static final @NotNull Icon EjbCmpField = load("/icons/javaee/ejbCmpField.svg");
    public static final @NotNull Icon EjbCmrField = load("/icons/javaee/ejbCmrField.svg");
    public static final @NotNull Icon EjbCreateMethod = load("/icons/javaee/ejbCreateMethod.svg");
    public static final @NotNull Icon EjbFinderMethod = load("/icons/javaee/ejbFinderMethod.svg");
    public static final @NotNull Icon EjbModule = load("/icons/javaee/ejbModule.svg");
    public static final @NotNull Icon EjbPrimaryKeyClass = load("/icons/javaee/ejbPrimaryKeyClass.svg");
    public static final @NotNull Icon EjbReference = load("/icons/javaee/ejbReference.svg");
    public static final @NotNull Icon EmbeddedAttributeOverlay = load("/icons/javaee/embeddedAttributeOverlay.svg");
    public static final @NotNull Icon EntityBean = load("/icons/javaee/entityBean.svg");
    public static final @NotNull Icon Hibernate = load("/icons/javaee/hibernate.svg");
    public static final @NotNull Icon Home = load("/icons/javaee/home.svg");
    public static final @NotNull Icon InheritedAttributeOverlay = load("/icons/javaee/inheritedAttributeOverlay.svg");
    public static final @NotNull Icon InterceptorClass = load("/icons/javaee/interceptorClass.svg");
    public static final @NotNull Icon InterceptorMethod = load("/icons/javaee/interceptorMethod.svg");
    /**
     * The path keeps the capital J of its file name, and resource names inside a jar are matched
     * exactly as written, so the spelling here must stay in step with the file.
     */
    public static final @NotNull Icon JavaeeAppModule = load("/icons/javaee/JavaeeAppModule.svg");
    public static final @NotNull Icon JpaFacet = load("/icons/javaee/jpaFacet.svg");
    public static final @NotNull Icon MessageBean = load("/icons/javaee/messageBean.svg");
    public static final @NotNull Icon PersistenceAttribute = load("/icons/javaee/persistenceAttribute.svg");
    public static final @NotNull Icon PersistenceEmbeddable = load("/icons/javaee/persistenceEmbeddable.svg");
    public static final @NotNull Icon PersistenceId = load("/icons/javaee/persistenceId.svg");
    public static final @NotNull Icon PersistenceIdRelationship = load("/icons/javaee/persistenceIdRelationship.svg");
    public static final @NotNull Icon PersistenceMappedSuperclass = load("/icons/javaee/persistenceMappedSuperclass.svg");
    public static final @NotNull Icon PersistenceRelationship = load("/icons/javaee/persistenceRelationship.svg");
    public static final @NotNull Icon PersistenceUnit = load("/icons/javaee/persistenceUnit.svg");
    public static final @NotNull Icon Remote = load("/icons/javaee/remote.svg");
    public static final @NotNull Icon SessionBean = load("/icons/javaee/sessionBean.svg");
    public static final @NotNull Icon Web_xml = load("/icons/javaee/web_xml.svg");
  }

  /**
   * Loads all seven JSF constants from /icons/jsf/ together, the first time this holder is
   * accessed.
   */
  public static final class Jsf {
    public static final @NotNull Icon Component = load("/icons/jsf/component.svg");
    public static final @NotNull Icon Converter = load("/icons/jsf/converter.svg");
    public static final @NotNull Icon General = load("/icons/jsf/general.svg");
    public static final @NotNull Icon ManagedBean = load("/icons/jsf/managedBean.svg");
    public static final @NotNull Icon NavigationRule = load("/icons/jsf/navigationRule.svg");
    public static final @NotNull Icon RenderKit = load("/icons/jsf/renderKit.svg");
    public static final @NotNull Icon Validator = load("/icons/jsf/validator.svg");
  }

  /**
   * Web.RequestMapping and Web.Gutter.RequestMapping share a name but load separate files.
   * Initializing one holder does not load the other's icon.
   */
  public static final class Web {
    public static final @NotNull Icon RequestMapping = load("/icons/web/requestMapping.svg");
    public static final @NotNull Icon WebModule = load("/icons/web/webModule.svg");

    public static final class Gutter {
      public static final @NotNull Icon RequestMapping = load("/icons/web/gutter/requestMapping.svg");
    }
  }
}
