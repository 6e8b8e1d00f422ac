/*
 * Holds the editable settings of one enterprise bean: its EJB name, bean class, home and component
 * interface names, and the descriptor values specific to entity, session or message-driven beans.
 * One public constructor reads these from an existing descriptor element; the other seeds defaults
 * for a new bean of a given type inside an EJB root element. installTo writes the settings back
 * into a descriptor element and, for new beans, then creates the Java classes from file templates
 * through createEjbClasses and createClass. The interface-name getters return null whenever the
 * matching generate flag is off, so those flags decide both what installTo writes and which names
 * the templates receive.
 */
package com.intellij.javaee;

import com.intellij.codeInsight.generation.OverrideImplementExploreUtil;
import com.intellij.codeInsight.generation.OverrideImplementUtil;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.model.xml.compatibility.AcknowledgeMode;
import com.intellij.javaee.model.xml.compatibility.SubscriptionDurabilityType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesPropertiesDialog;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.NamedEnumUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbDataHolder {
  /**
   * Keys under which createClass passes values into the file-template properties; setProperty only
   * stores a key when its value is non-null, so templates see an absent key for any unset name.
   */
  @NonNls private static final String PACKAGE_NAME = "PACKAGE_NAME";
  @NonNls private static final String EJB_NAME = "Ejb_Name";
  @NonNls private static final String REMOTE_INTERFACE_NAME_PROPERTY = "Remote_Interface_Name";
  @NonNls private static final String LOCAL_NTERFACE_NAME_PROPERTY = "Local_Interface_Name";
  @NonNls private static final String SERVICE_ENDPOINT_INTERFACE = "Service_Endpoint_Interface_Name";
  @NonNls private static final String PK_CLASS_NAME_PROPERTY = "PK_Class_Name";
  @NonNls private static final String MESSAGE_LISTENER_INTERFACE = "Message_Listener_Interface_Name";

  private String myName;
  private String myClassName;
  /**
   * When null, getOrCreateClassDirectory falls back to the module's default-package directory.
   */
  @Nullable private PsiDirectory myClassDirectory;

  private final JavaeeCodeStyleSettings myCodeStyleSettings;
  private final Module myModule;
  private final EjbFacet myEjbFacet;
  /**
   * EJB name the bean had when this holder was built from a descriptor, or null for a new bean;
   * checkNameIsUnique uses it so that keeping the current name, or the bean's own entry, never
   * counts as a clash.
   */
  private final String myOldName;


  private String remoteInterfaceName;
  private String remoteHomeInterfaceName;
  /**
   * Gates the remote home and remote getters, which return null while this is false even if names
   * are stored.
   */
  private boolean generateRemote;

  private String localInterfaceName;
  private String localHomeInterfaceName;
  /**
   * Gates the local home and local getters in the same way as generateRemote.
   */
  private boolean generateLocal;

  private EjbType ejbType;

  private PersistenceType myPersistenceType;

  private String myPkClassName;

  /**
   * Set only by the new-bean constructor; when true, installTo finishes by generating the bean's
   * Java classes.
   */
  private boolean myCreateClasses;
  private CmpVersion myCmpVersion;
  private TransactionType myTransactionType;
  private SessionType mySessionType;
  private String myAbstractSchemaName;
  private AcknowledgeMode myAcknowledgeMode;
  private String myDestinationType;
  private SubscriptionDurabilityType myDurability;
  private String myServiceEndpointInterface;
  private String myMessageListenerInterface;
  private boolean myGenerateServiceEndpoint;

  /**
   * Copies an existing bean's descriptor values into this holder, choosing the branch by the
   * element's runtime type and leaving class generation off.
   */
  public EjbDataHolder(EjbBase ejb) {
    // Passes the current EJB name as the old name, so checkNameIsUnique accepts it unchanged.
    this(ejb, ejb.getEjbName().getValue());

    if (ejb instanceof EntityBean) {
      setEjbType(EjbType.Entity);
      final EntityBean entityBean = (EntityBean)ejb;
      setPkClassName(entityBean.getPrimKeyClass().getStringValue());
      myPersistenceType = entityBean.getPersistenceType().getValue();
      setPkClassName(entityBean.getPrimKeyClass().getStringValue());
      setCmpVersion(entityBean.getCmpVersion().getValue());
      myAbstractSchemaName = entityBean.getAbstractSchemaName().getValue();
    }
    else if (ejb instanceof SessionBean) {
      setEjbType(EjbType.Session);
      final SessionBean sessionBean = (SessionBean)ejb;
      myTransactionType = sessionBean.getTransactionManagementType().getValue();
      mySessionType = sessionBean.getSessionType().getValue();
      setServiceEndpointInterface(sessionBean.getServiceEndpoint().getStringValue());
    }
    else if (ejb instanceof MessageDrivenBean) {
      final MessageDrivenBean messageBean = (MessageDrivenBean)ejb;
      myTransactionType = ((MessageDrivenBean)ejb).getTransactionType().getValue();
      setEjbType(EjbType.Message);
      // Old JMS-only descriptors keep acknowledge mode and durability as elements; otherwise they
      // are read from activation-config properties and mapped to enum constants by their string
      // values.
      if (messageBean.usesOldJmsOnlyStyle()) {
        myAcknowledgeMode = messageBean.getAcknowledgeMode().getValue();
        myDestinationType = messageBean.getMessageDrivenDestination().getDestinationType().getStringValue();
        myDurability = messageBean.getMessageDrivenDestination().getSubscriptionDurability().getValue();
      }
      else {
        myDestinationType = messageBean.getMessageDestinationType().getStringValue();
        myAcknowledgeMode = NamedEnumUtil.getEnumElementByValue(AcknowledgeMode.class, messageBean.getActivationConfigProperty("acknowledgeMode"));
        myDurability = NamedEnumUtil.getEnumElementByValue(SubscriptionDurabilityType.class, messageBean.getActivationConfigProperty("subscriptionDurability"));
      }
      setMessageListenerInterface(messageBean.getMessageListenerInterface().getStringValue());
    }

    // Name and bean class are read for every bean type, after the type-specific values.
    setName(ejb.getEjbName().getValue());
    setClassName(ejb.getEjbClass().getStringValue());
    if (ejb instanceof EjbWithHome) {
      EjbWithHome elementWithHome = (EjbWithHome)ejb;

      setRemoteHomeInterfaceName(elementWithHome.getHome().getStringValue());
      setRemoteInterfaceName(elementWithHome.getRemote().getStringValue());
      // Remote generation is on only when both names are present: a home set with a null remote
      // gives false, and getRemoteInterfaceName then returns null.
      setGenerateRemote(elementWithHome.getHome().getStringValue() != null && elementWithHome.getRemote().getStringValue() != null);

      setLocalHomeInterfaceName(elementWithHome.getLocalHome().getStringValue());
      setLocalInterfaceName(elementWithHome.getLocal().getStringValue());
      setGenerateLocal(elementWithHome.getLocalHome().getStringValue() != null && elementWithHome.getLocal().getStringValue() != null);

      if (ejb instanceof SessionBean) {
        SessionBean sessionBean = (SessionBean)ejb;
        // The service endpoint flag follows whether the descriptor names an endpoint interface at
        // all.
        setGenerateServiceEndpoint(sessionBean.getServiceEndpoint().getStringValue() != null);
      }
    }
    // Editing an existing bean must not regenerate its classes when installTo runs.
    myCreateClasses = false;
  }

  /**
   * Builds defaults for a new bean of the given type; the old name is null, so checkNameIsUnique
   * compares against every bean's name.
   */
  public EjbDataHolder(EjbRootElement ejbModel, EjbType type) {
    this(ejbModel, (String)null);

    EjbDescriptorVersion ejbVersion = EjbUtil.getVersion(ejbModel);
    // True for descriptor versions 3.0 and later; it is used below to turn off the default remote
    // interfaces of session beans.
    boolean ejb30 = EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) <= 0;


    // Must be set before getUniqueName and getPureName, since both read prefix and suffix settings
    // from the type.
    ejbType = type;

    // The bean class name is built from the unique EJB name with its EJB prefix and suffix
    // stripped, then wrapped in the type's class prefix and suffix from the code style settings.
    setName(getUniqueName());
    final String pureName = getPureName();
    setClassName(ejbType.getClassNamePrefix(myCodeStyleSettings) + pureName+ ejbType.getClassNameSuffix(myCodeStyleSettings));
    myCreateClasses = true;
    Project project = myModule.getProject();

    JavaeeCodeStyleSettings settings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(JavaeeCodeStyleSettings.class);
    setPkClassName(settings.ENTITY_PK_CLASS);
    // CMP 1.x is chosen for 1.x descriptors and CMP 2.x for all later ones.
    myCmpVersion = EjbUtil.isEjbVersion1x(ejbModel) ? CmpVersion.CmpVersion_1_X : CmpVersion.CmpVersion_2_X;

    // Message beans get container transactions, a queue destination, auto-acknowledge, durable
    // subscriptions and the JMS listener interface, with no home or endpoint interfaces; session
    // beans become stateless with remote interfaces only before 3.0; any other type gets remote
    // interfaces. The persistence type is not set here, so for an entity setPersistenceType must
    // be called before installTo reads it.
    if (ejbType == EjbType.Message){
      myTransactionType = TransactionType.CONTAINER;
      generateRemote = false;
      generateLocal = false;
      myGenerateServiceEndpoint = false;
      myAcknowledgeMode = AcknowledgeMode.Auto_Acknowledge;
      myDestinationType = "javax.jms.Queue";
      myDurability = SubscriptionDurabilityType.DURABLE;
      myMessageListenerInterface = "javax.jms.MessageListener";
    }
    else if (ejbType == EjbType.Session){
      myTransactionType = TransactionType.CONTAINER;
      mySessionType = SessionType.STATELESS;
      generateRemote = !ejb30;
      generateLocal = false;
      myGenerateServiceEndpoint = false;
    }
    else {
      generateRemote = true;
      generateLocal = false;
      myGenerateServiceEndpoint = false;
    }
  }

  /**
   * Shared setup for both public constructors: module, EJB facet, old name and the project's Java
   * EE code style settings.
   */
  private EjbDataHolder(final JavaeeModelElement element, final String oldName) {
    myModule = element.getModule();
    myEjbFacet = EjbModuleUtil.getEjbFacet(element);
    myOldName = oldName;
    myCodeStyleSettings = CodeStyleSettingsManager.getSettings(myModule.getProject()).getCustomSettings(JavaeeCodeStyleSettings.class);
  }

  public final Module getModule() {
    return myModule;
  }

  /**
   * Adds a new element of this holder's type to the given beans, takes a stable copy, and fills
   * it; the abstract schema name is set to the EJB name first so installTo can write it for CMP
   * 2.x entities.
   */
  public final EjbBase createEjb(EnterpriseBeans beans) {
    EjbBase base = ejbType.createEjb(beans).createStableCopy();
    myAbstractSchemaName = myName;
    installTo(base);
    return base;
  }


  public void setClassDirectory(@Nullable PsiDirectory classDirectory) {
    myClassDirectory = classDirectory;
  }

  /**
   * Writes the held values into a descriptor element. Elements that are not EjbWithHome are
   * treated as message-driven beans, and non-entity EjbWithHome elements as session beans, so only
   * those three kinds may be passed.
   */
  public void installTo(EjbBase ejb) {
    ejb.getEjbName().setValue(getName());
    ejb.getEjbClass().setStringValue(getClassName());
    if (ejb instanceof EjbWithHome) {
      EjbWithHome ejbWithHome = (EjbWithHome)ejb;

      // Interface names go through the gated getters, so a disabled local or remote view is
      // written as null.
      ejbWithHome.getLocalHome().setStringValue(getLocalHomeInterfaceName());
      ejbWithHome.getLocal().setStringValue(getLocalInterfaceName());

      ejbWithHome.getHome().setStringValue(getRemoteHomeInterfaceName());
      ejbWithHome.getRemote().setStringValue(getRemoteInterfaceName());
      if (ejb instanceof EntityBean) {
        EntityBean entityBean = (EntityBean)ejb;
        final PersistenceType persistenceType = getPersistenceType();
        entityBean.getPersistenceType().setStringValue(persistenceType.getValue());
        entityBean.getPrimKeyClass().setStringValue(getPKClassName());
        entityBean.getReentrant().setValue(Boolean.TRUE);
        // The CMP version is written only for container-managed persistence and cleared for any
        // other persistence type.
        entityBean.getCmpVersion().setValue(persistenceType == PersistenceType.CONTAINER ? getCmpVersion() : null);
        // The abstract schema name belongs only to CMP 2.x entities, so other entities keep
        // whatever value they had.
        if (EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X)) {
          entityBean.getAbstractSchemaName().setStringValue(myAbstractSchemaName);
        }
      }
      else {
        final SessionBean sessionBean = (SessionBean)ejb;
        sessionBean.getTransactionType().setValue(myTransactionType);
        sessionBean.getSessionType().setValue(mySessionType);
        sessionBean.getServiceEndpoint().setStringValue(getServiceEndpointInterface());
      }
    }
    else {
      final MessageDrivenBean messageDrivenBean = (MessageDrivenBean)ejb;
      messageDrivenBean.getTransactionType().setValue(myTransactionType);
      // Old JMS-only descriptors take the values as elements; newer ones take the listener type
      // and three activation-config properties, with the enums written back as their string
      // values.
      if (messageDrivenBean.usesOldJmsOnlyStyle()) {
        messageDrivenBean.getAcknowledgeMode().setValue(myAcknowledgeMode);
        messageDrivenBean.getMessageDrivenDestination().getDestinationType().setStringValue(myDestinationType);
        messageDrivenBean.getMessageDrivenDestination().getSubscriptionDurability().setValue(myDurability);
      }
      else {
        messageDrivenBean.getMessageDestinationType().setStringValue(myDestinationType);
        messageDrivenBean.getMessagingType().setStringValue(getMessageListenerInterface());
        messageDrivenBean.setActivationConfigProperty("acknowledgeMode", NamedEnumUtil.getEnumValueByElement(myAcknowledgeMode));
        messageDrivenBean.setActivationConfigProperty("subscriptionDurability", NamedEnumUtil.getEnumValueByElement(myDurability));
        messageDrivenBean.setActivationConfigProperty("destinationType", myDestinationType);
      }
    }
    // Class generation runs last, after all names and settings are in the descriptor element.
    if (myCreateClasses) {
      createEjbClasses(ejb.getModule());
    }
  }

  /**
   * Creates each class that EjbClassesPropertiesDialog lists as required, as pairs of class name
   * and template name, in the resolved directory. It returns an empty list when no directory can
   * be found or made; on the first failure it rethrows in unit-test mode, otherwise shows an error
   * dialog and stops, returning only the classes made so far.
   */
  public List<PsiClass> createEjbClasses(final Module module) {
    final PsiDirectory classDirectory = getOrCreateClassDirectory(module);
    if (classDirectory == null) {
      return Collections.emptyList();
    }

    List<Pair<String,String>> classList = EjbClassesPropertiesDialog.collectRequiredClasses(EjbDataHolder.this);
    ArrayList<PsiClass> result = new ArrayList<PsiClass>();
    for (Pair<String, String> pair : classList) {
      try {
        result.add(createClass(pair.getFirst(), pair.getSecond(), classDirectory));
      }
      catch (IncorrectOperationException e) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          throw new RuntimeException(e);
        }
        Messages.showErrorDialog(e.getMessage(),
                                 J2EEBundle.message("dialog.title.cant.create.class"));
        break;
      }
    }
    return result;
  }

  /**
   * Returns an existing class of that name found in the module, its dependencies or libraries,
   * untouched; otherwise it fills template properties and creates the class from the named
   * template.
   */
  @Nullable
  public PsiClass createClass(String newClassName, final String templateName, @NotNull final PsiDirectory classDirectory) throws IncorrectOperationException{
    PsiClass existingClass = JavaPsiFacade.getInstance(classDirectory.getProject()).findClass(newClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
    if (existingClass != null){
       return existingClass;
    }

    // The template manager's default properties act as fallbacks; keys set below shadow them.
    Properties properties = new Properties(FileTemplateManager.getInstance(classDirectory.getProject()).getDefaultProperties());
    setProperty(properties, EJB_NAME, getName());
    setProperty(properties, PACKAGE_NAME, getPackage());


    // Session and entity templates get the component interface names, which are null and so
    // omitted when that view is not generated; entities also get the primary key class.
    if (ejbType == EjbType.Session || ejbType == EjbType.Entity) {
      setProperty(properties, REMOTE_INTERFACE_NAME_PROPERTY, getRemoteInterfaceName());
      setProperty(properties, LOCAL_NTERFACE_NAME_PROPERTY, getLocalInterfaceName());
      if (ejbType == EjbType.Entity) {
        setProperty(properties, PK_CLASS_NAME_PROPERTY, getPKClassName());
      }
      else if (mySessionType != SessionType.STATEFUL){
        setProperty(properties, SERVICE_ENDPOINT_INTERFACE, getServiceEndpointInterface());
      }
    }
    else if (ejbType == EjbType.Message) {
      setProperty(properties, MESSAGE_LISTENER_INTERFACE, getMessageListenerInterface());
    }

    final PsiClass psiClass = CreateClassUtil.createClassNamed(newClassName, properties, templateName, classDirectory);
    // Only non-interface classes get stubs for every method they must override or implement, such
    // as those of the interfaces the template made them implement.
    if (psiClass != null && !psiClass.isInterface()) {
        final Collection<CandidateInfo> candidates = OverrideImplementExploreUtil.getMethodsToOverrideImplement(psiClass, true);
        final Collection<PsiMethod> psiMethods = OverrideImplementUtil.overrideOrImplementMethodCandidates(psiClass, candidates, false);
        for (PsiMethod psiMethod : psiMethods) {
          psiClass.addBefore(psiMethod, null);
        }
    }
    return psiClass;
  }


  /**
   * Skipping nulls is required because Properties, a Hashtable, throws on a null value.
   */
  private static void setProperty(final Map<Object, Object> properties, String key, String value) {
    if (value != null) {
      properties.put(key, value);
    }
  }

  public void setPersistenceType(PersistenceType persistenceType) {
    myPersistenceType = persistenceType;
  }

  public void setSessionType(final SessionType sessionType) {
    mySessionType = sessionType;
  }

  /**
   * An explicitly chosen directory wins; otherwise the module's default-package directory is found
   * or created, and a failure yields null.
   */
  @Nullable
  private PsiDirectory getOrCreateClassDirectory(final Module module) {
    if (myClassDirectory != null) {
      return myClassDirectory;
    }

    try {
      return PackageUtil.findOrCreateDirectoryForPackage(module,
                                                                    "",
                                                                    null,
                                                                    false);
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  /**
   * Produces a name that clashes with no EJB name in the module, starting from the type's default
   * name with the type's name prefix and suffix.
   */
  private String getUniqueName() {
    return new UniqueNameGenerator(EjbCommonModelUtil.getAllEjbs(myModule.getProject(), myModule, null), ElementPresentationManager.NAMER()).
        generateUniqueName(getDefaultName(), ejbType.getNamePrefix(myCodeStyleSettings), ejbType.getNameSuffix(myCodeStyleSettings));
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getClassName() {
    return myClassName;
  }

  public void setClassName(String className) {
    myClassName = className;
  }


  /**
   * Derived from the bean class name, so it changes whenever setClassName or setPackage changes
   * that name.
   */
  public String getPackage() {
    return ClassUtil.extractPackageName(getClassName());
  }

  /**
   * Strips the type's EJB name prefix and suffix when present: with prefix "Ejb" and suffix
   * "Bean", "EjbOrderBean" becomes "Order", while "Order" stays as it is.
   */
  public @NotNull String getPureName() {
    String result = getName();

    final String namePrefix = ejbType.getNamePrefix(myCodeStyleSettings);
    result = StringUtil.trimStart(result, namePrefix);

    final String nameSuffix = ejbType.getNameSuffix(myCodeStyleSettings);
    result = StringUtil.trimEnd(result, nameSuffix);

    return result;
  }

  /**
   * Returns true at once when the name is unchanged. Otherwise it scans all beans, skipping those
   * named with the old name so the bean itself is ignored, and returns false on the first bean
   * already using the new name.
   */
  public boolean checkNameIsUnique() {
    String name = getName();
    if (Comparing.equal(myOldName, name)) return true;
    for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myModule.getProject(), myModule, null)) {
      String ejbEjbName = ejb.getEjbName().getValue();
      if (Comparing.equal(ejbEjbName, myOldName)) continue;
      if (Comparing.equal(ejbEjbName, name)) return false;
    }
    return true;
  }

  public void setCmpVersion(CmpVersion cmpVersion) {
    myCmpVersion = cmpVersion;
  }

  @Nullable
  public String getRemoteInterfaceName() {
    // Returns null while remote generation is off, which installTo writes into the descriptor and
    // createClass omits from the template.
    return generateRemote ? remoteInterfaceName : null;
  }

  public void setRemoteInterfaceName(String remoteInterfaceName) {
    this.remoteInterfaceName = remoteInterfaceName;
  }

  @Nullable
  public String getRemoteHomeInterfaceName() {
    return generateRemote ? remoteHomeInterfaceName : null;
  }

  public void setRemoteHomeInterfaceName(String remoteHomeInterfaceName) {
    this.remoteHomeInterfaceName = remoteHomeInterfaceName;
  }

  /**
   * Reports the flag alone, independent of whether interface names are stored.
   */
  public boolean isGenerateRemote() {
    return generateRemote;
  }

  public void setGenerateRemote(boolean generateRemote) {
    this.generateRemote = generateRemote;
  }

  @Nullable
  public String getLocalInterfaceName() {
    return generateLocal ? localInterfaceName : null;
  }

  public void setLocalInterfaceName(String localInterfaceName) {
    this.localInterfaceName = localInterfaceName;
  }

  @Nullable
  public String getLocalHomeInterfaceName() {
    return generateLocal ? localHomeInterfaceName : null;
  }

  public void setLocalHomeInterfaceName(String localHomeInterfaceName) {
    this.localHomeInterfaceName = localHomeInterfaceName;
  }

  public boolean isGenerateLocal() {
    return generateLocal;
  }

  public void setGenerateLocal(boolean generateLocal) {
    this.generateLocal = generateLocal;
  }

  public boolean isGenerateServiceEndpoint() {
    return myGenerateServiceEndpoint;
  }

  public void setGenerateServiceEndpoint(boolean generateServiceEndpoint) {
    myGenerateServiceEndpoint = generateServiceEndpoint;
  }

  public EjbType getEjbType() {
    return ejbType;
  }

  public void setEjbType(EjbType ejbType) {
    this.ejbType = ejbType;
  }

  public PersistenceType getPersistenceType() {
    return myPersistenceType;
  }

  public String getPKClassName() {
    return myPkClassName;
  }

  public void setPkClassName(String primaryKeyClassName) {
    myPkClassName = primaryKeyClassName;
  }

  public CmpVersion getCmpVersion() {
    return myCmpVersion;
  }

  /**
   * The default name is the type constant's string form, used as the base for getUniqueName.
   */
  private static @NotNull @NonNls String getDefaultName(EjbType type) {
    return type.toString();
  }

  private @NotNull String getDefaultName() {
    return getDefaultName(ejbType);
  }

  /**
   * Moves the bean class and all interface names into the given package, keeping their simple
   * names.
   */
  public void setPackage(String qualifiedName) {
    myClassName = ClassUtil.createNewClassQualifiedName(qualifiedName, myClassName);
    remoteHomeInterfaceName = ClassUtil.createNewClassQualifiedName(qualifiedName, remoteHomeInterfaceName);
    remoteInterfaceName = ClassUtil.createNewClassQualifiedName(qualifiedName, remoteInterfaceName);
    localInterfaceName = ClassUtil.createNewClassQualifiedName(qualifiedName, localInterfaceName);
    localHomeInterfaceName = ClassUtil.createNewClassQualifiedName(qualifiedName, localHomeInterfaceName);
    myServiceEndpointInterface = ClassUtil.createNewClassQualifiedName(qualifiedName, myServiceEndpointInterface);

    PsiClass pkClass = JavaPsiFacade.getInstance(myModule.getProject())
      .findClass(myPkClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
    // The primary key class is moved too unless it resolves to a compiled library class; a name
    // that resolves to nothing is also moved.
    if (!(pkClass instanceof PsiCompiledElement)) {
      myPkClassName = ClassUtil.createNewClassQualifiedName(qualifiedName, myPkClassName);
    }
  }

  /**
   * Suggests a simple primary key class name without a package, for example "Order" becomes
   * "OrderPK".
   */
  @NonNls public String createPrimaryKeyClassName() {
    return getPureName() + "PK";
  }

  @Nullable
  public EjbFacet getEjbFacet() {
    return myEjbFacet;
  }

  public final SessionType getSessionType() {
    return mySessionType;
  }

  public String getMessageListenerInterface() {
    return myMessageListenerInterface;
  }

  public void setMessageListenerInterface(String messageListenerInterface) {
    // An empty string is stored as null, so createClass leaves the template key unset.
    myMessageListenerInterface = StringUtil.isEmpty(messageListenerInterface)? null : messageListenerInterface;
  }

  public String getServiceEndpointInterface() {
    // Returns null while endpoint generation is off, even if an interface name is stored.
    return myGenerateServiceEndpoint? myServiceEndpointInterface : null;
  }

  public void setServiceEndpointInterface(String serviceEndpointInterface) {
    // As with the listener interface, an empty name is normalised to null.
    myServiceEndpointInterface = StringUtil.isEmpty(serviceEndpointInterface)? null : serviceEndpointInterface;
  }

}
