/*
 * Imports Hibernate XML into the JPA model: a hibernate-configuration file or a single
 * hibernate-mapping file becomes persistence-unit entries and orm.xml entities, which are then
 * copied into the real unit and mapping files or turned into annotations. beforeGenerate shows a
 * dialog where the user picks the file, then builds detached mock copies of the unit and the
 * entity mappings and fills them through setupMockUnit, importHibernateConfig and
 * importHibernateMapping. Each mapping document is parsed with JDOM and walked by the process*
 * methods, which write into one shared MappingInfo; relations are linked only after the whole
 * document is read. generate later applies the mocks inside one write command, so beforeGenerate
 * must run first except in unit-test mode. The fields myFacet, myFile, myMocks, myDialog and
 * myDirectories carry this state between the two calls.
 */
package com.intellij.jpa.generation;

import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.CascadeType;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnResult;
import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.EntityResult;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.GenerationType;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.PrimaryKeyJoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.QueryHint;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.javaee.model.xml.persistence.mapping.SqlResultSetMapping;
import com.intellij.javaee.model.xml.persistence.mapping.Temporal;
import com.intellij.javaee.model.xml.persistence.mapping.UniqueConstraint;
import com.intellij.javaee.model.xml.persistence.mapping.Version;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.generation.ui.ImportMappingsDialog;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.CaptionComponent;

import gnu.trove.THashMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * One instance serves one import run, because the chosen file, the dialog and the mocks are kept
 * in fields between beforeGenerate and generate; clone hands out a fresh, empty instance.
 */
public class HibernateImporter implements JpaMappingGenerator {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.generation.HibernateImporter");
  /**
   * Both root tag names decide two things: which files the chooser shows, and whether
   * setupMockUnit reads a whole configuration or a single mapping document.
   */
  public static final String CONFIGURATION_ROOT = "hibernate-configuration";
  public static final String MAPPING_ROOT = "hibernate-mapping";

  /**
   * Set only by beforeGenerate; the protected getters below read the package, the prefix, the
   * suffix, the target unit and the target mappings from it, so it must be set before they are
   * called.
   */
  private ImportMappingsDialog myDialog;
  private PersistenceFacet myFacet;
  /**
   * Hibernate type names mapped to Java type names, read only as a fallback in processProperty
   * when the Java type cannot be found in source. Primitives go through Class.getName, so
   * "integer" maps to "int", and "yes_no" and "true_false" both map to "boolean".
   */
  private static final HashMap<String, String> HIBERNATE_TYPES_MAP = new HashMap<String, String>() {{
    put("integer", int.class.getName());
    put("long", long.class.getName());
    put("short", short.class.getName());
    put("float", float.class.getName());
    put("double", double.class.getName());
    put("character", char.class.getName());
    put("byte", byte.class.getName());
    put("boolean", boolean.class.getName());
    put("yes_no", boolean.class.getName());
    put("true_false", boolean.class.getName());
    put("string", "java.lang.String");
    put("date", "java.util.Date");
    put("time", "java.sql.Time");
    put("timestamp", "java.sql.Timestamp");
    put("calendar", "java.util.Calendar");
    put("calendar_date", "java.util.Calendar");
    put("big_decimal", "java.math.BigDecimal");
    put("big_integer", "java.math.BigInteger");
    put("locale", "java.util.Locale");
    put("timezone", "java.util.TimeZone");
    put("currency", "java.util.Currency");
    put("class", "java.lang.Class");
    put("binary", "byte[]");
    put("text", "java.lang.String");
    put("serializable", "java.io.Serializable");
    put("clob", "java.sql.Clob");
    put("blob", "java.sql.Blob");
    put("imm_date", "java.util.Date");
    put("imm_time", "java.sql.Time");
    put("imm_timestamp", "java.sql.Timestamp");
    put("imm_calendar", "java.util.Calendar");
    put("imm_calendar_date", "java.util.Calendar");
    put("imm_serializable", "java.io.Serializable");
    put("imm_binary", "byte[]");
  }};
  /**
   * The Hibernate XML file to import, given to the constructor or picked in the dialog's file
   * chooser.
   */
  private XmlFile myFile;
  /**
   * Cache from package name to its source directory, filled by ensurePackagesAreCreated and never
   * cleared, so later calls skip packages already found or created.
   */
  private final THashMap<String, PsiDirectory> myDirectories = new THashMap<String, PsiDirectory>();
  /**
   * first is the mock unit the import writes into, second is the mock entity mappings, and third
   * is the real target unit that generate copies into.
   */
  private Trinity<PersistenceUnit, EntityMappings, PersistenceUnit> myMocks;

  public HibernateImporter() {
  }

  /**
   * Sets the facet and the file directly; no dialog is created here, so the dialog getters cannot
   * be used on this path.
   */
  public HibernateImporter(final PersistenceFacet facet, XmlFile file) {
    myFacet = facet;
    myFile = file;
  }

  public String getTitle() {
    return JpaMessages.message("action.name.generate.persistence.unit.by.hibernate.mappings");
  }

  public JpaMappingGenerator clone() {
    return new HibernateImporter();
  }

  /**
   * Returns false when the dialog is cancelled, when the mock import fails or when a package
   * directory cannot be made; only a true result leaves myMocks ready for generate. The Hibernate
   * import itself runs here, before generate.
   */
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // The name of the unit in the data context, or null when there is none, goes to the dialog.
    myDialog = new ImportMappingsDialog(myFacet, unit != null ? unit.getName().getValue() : null) {
      // Relabels the generic import dialog and turns its target field into a file picker for
      // Hibernate XML.
      public void setupTargetControls(final JLabel targetLabel,
                                      final TextFieldWithBrowseButton targetComponent,
                                      final CaptionComponent captionComponent) {
        setTitle(JpaMessages.message("dialog.title.import.hibernate.mappings"));
        targetLabel.setText(JpaMessages.message("label.title.choose.hibernate.xml"));
        captionComponent.setText(JpaMessages.message("caption.hibernate.import.text"));
        captionComponent.setDescriptionText(JpaMessages.message("caption.hibernate.import.description"));
        // The path can be set only through the chooser, because choosing is also what sets myFile.
        targetComponent.getTextField().setEditable(false);
        targetComponent.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Selects one file and no folders or archives.
            final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false) {
              // Directories stay visible so the user can browse. An XML file is shown only when
              // its root is hibernate-configuration or hibernate-mapping and its namespace is
              // empty or contains that root name.
              public boolean isFileVisible(final VirtualFile file, final boolean showHiddenFiles) {
                if (file.isDirectory()) return true;
                if (!FileTypeRegistry.getInstance().isFileOfType(file, StdFileTypes.XML)) return false;
                PsiFile xmlFile = PsiManager.getInstance(HibernateImporter.this.getProject()).findFile(file);

                String tagNS2 = JavaeeUtil.getRootTagNS(xmlFile, CONFIGURATION_ROOT);
                if (tagNS2 != null && (tagNS2.isEmpty() || tagNS2.contains(CONFIGURATION_ROOT))) return true;

                tagNS2 = JavaeeUtil.getRootTagNS(xmlFile, MAPPING_ROOT);
                if (tagNS2 != null && (tagNS2.isEmpty() || tagNS2.contains(MAPPING_ROOT))) return true;

                return false;
              }
            };
            // The chooser can open at the content roots of all modules in the project, joined into
            // one list.
            descriptor.setRoots(ContainerUtil.concat(ContainerUtil.map(ModuleManager.getInstance(HibernateImporter.this.getProject()).getModules(), new Function<Module, List<VirtualFile>>() {
              @Override
              public List<VirtualFile> fun(Module module) {
                return Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots());
              }
            })));
            descriptor.putUserData(LangDataKeys.MODULE_CONTEXT, HibernateImporter.this.myFacet.getModule());
            descriptor.setTitle(JpaMessages.message("title.choose.hibernate.xml"));
            final VirtualFile file = FileChooser.chooseFile(descriptor, HibernateImporter.this.getProject(), null);
            if (file != null) {
              // The chosen file becomes the import source, and its path is shown in the read-only
              // field.
              HibernateImporter.this.myFile = (XmlFile)PsiManager.getInstance(HibernateImporter.this.getProject()).findFile(file);
              targetComponent.getTextField().setText(file.getPath());
            }
          }
        });
      }
    };
    myDialog.show();

    // Any exit other than OK, such as Cancel, stops the run.
    if (myDialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return false;
    // When the target mappings merge includes an annotation-based implementation, the JPA API
    // library is added to the module first, so that generated annotations can resolve.
    if (ModelMergerUtil.getImplementation(getPersistenceMappings(), JamEntityMappings.class) != null) {
      ORMToAnnotationsConverter.ensureJpaApiLibraryExists(myFacet.getModule());
    }

    // The Hibernate file is parsed and imported into the mocks here; null means the import failed.
    myMocks = createMockMappings((PersistenceUnit)myDialog.getPersistenceUnit(), myFacet);
    if (myMocks == null) return false;

    // Package directories for every imported class are made now, so a failure is found before any
    // write command runs.
    return ensurePackagesAreCreated(myMocks.second);
  }

  /**
   * Relies on myFacet, so it cannot be used before the facet is set by the constructor or by
   * beforeGenerate.
   */
  private Project getProject() {
    return myFacet.getModule().getProject();
  }

  /**
   * Offered only for a JpaFacet, only when there is also a facet context or a unit context, and
   * not when the context unit comes from a library.
   */
  public boolean isAvailableOnDataContext(final DataContext dataContext) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistenceFacet facetContext = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    if (facet == null || (facetContext == null && unit == null)) return false;
    if (unit != null && JamCommonUtil.isInLibrary(unit)) return false;

    return facet instanceof JpaFacet;
  }

  /**
   * Gathers the PSI elements the write command will change: the unit, each mapping implementation,
   * and the existing classes in the facet module that the imported objects will map to, looked up
   * under their new names. Elements that are not found are skipped by addIfNotNull.
   */
  public void addAffectedElements(EntityMappings newMappings, Collection<PsiElement> result) {
    ContainerUtil.addIfNotNull(result, getPersistenceUnit().getIdentifyingPsiElement());
    for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(getPersistenceMappings())) {
      ContainerUtil.addIfNotNull(result, mappings.getIdentifyingPsiElement());
    }

    PsiManager psiManager = PsiManager.getInstance(getProject());
    GlobalSearchScope scope = GlobalSearchScope.moduleScope(myFacet.getModule());
    for (PersistentObject object : PersistenceCommonUtil.queryPersistentObjects(newMappings)) {
      // The class value is renamed as it will be generated: with prefix "X", suffix "Entity" and
      // package "p", a class "com.a.Order" becomes "p.XOrderEntity".
      String className = getNewClassName(object.getClazz().getStringValue());
      if (className != null) {
        ContainerUtil.addIfNotNull(
          result,
          JavaPsiFacade.getInstance(psiManager.getProject()).findClass(className, scope));
      }

      // Entities may also name an id class, which is renamed and looked up the same way.
      if (object instanceof PersistentEntityBase) {
        String classNamePK = getNewClassName(((PersistentEntityBase)object).getIdClassValue().getStringValue());
        if (classNamePK != null) {
          ContainerUtil.addIfNotNull(
            result,
            JavaPsiFacade.getInstance(psiManager.getProject()).findClass(classNamePK, scope));
        }
      }
    }
  }

  protected PersistenceMappings getPersistenceMappings() {
    return myDialog.getPersistenceMapping();
  }

  protected PersistencePackage getPersistenceUnit() {
    return myDialog.getPersistenceUnit();
  }

  protected String getPackageName() {
    return myDialog.getPackageName();
  }

  protected String getEntityNameSuffix() {
    return myDialog.getEntityNameSuffix();
  }

  protected String getEntityNamePrefix() {
    return myDialog.getEntityNamePrefix();
  }

  /**
   * Walks every persistent object in the mappings and makes sure the directory for its package
   * exists. It stops at the first package it cannot find or create and returns false; a true
   * result means every package is in the cache.
   */
  public boolean ensurePackagesAreCreated(EntityMappings mappings) {
    for (PersistentObject object : JpaUtil.getPersistentObjects(mappings)) {
      final String name = getQualifiedName(object.getClazz().getStringValue());
      // The name is null only when the package is empty and the class value is null.
      if (name == null) continue;
      // For "p.XOrder" the package is "p".
      String packageName = StringUtil.getPackageName(name);
      if (!myDirectories.containsKey(packageName)) {
        try {
          PsiDirectory directory = PackageUtil.findOrCreateDirectoryForPackage(myFacet.getModule(), packageName, null, false);
          if (directory != null) {
            myDirectories.put(packageName, directory);
          }
          else {
            return false;
          }
        }
        catch (IncorrectOperationException e) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Applies the mocks filled by beforeGenerate to the real model inside one composite write
   * command and returns the file of the target unit.
   */
  public VirtualFile[] generate() {
    // In unit-test mode the mocks are built here from the current unit instead of being taken from
    // beforeGenerate.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      myMocks = createMockMappings((PersistenceUnit)getPersistenceUnit(), myFacet);
    }
    assert myFacet != null && myFile != null && myMocks != null;

    PersistenceUnit unit = myMocks.third;
    EntityMappings mockMappings = myMocks.second;
    PersistenceUnit mockUnit = myMocks.first;
    PersistenceMappings mappings = getPersistenceMappings();

    final ArrayList<PsiElement> affectedElements = new ArrayList<PsiElement>();
    // Finding classes through PSI needs read access, so the affected elements are gathered inside
    // a read action.
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        addAffectedElements(mockMappings, affectedElements);
      }
    });
    Ref<ProgressIndicator> indicatorRef = Ref.<ProgressIndicator>create(null);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction
        (getProject(), JpaMessages.message("command.generate.persistence.mappings", getTitle()), affectedElements, indicatorRef, new Runnable[]{new Runnable() {
          public void run() {
            try {
              // If a package directory cannot be made at this point, the command ends without
              // changing anything.
              if (!ensurePackagesAreCreated(mockMappings)) return;
              // Classes and fields named by the mock mappings but not present in source are
              // created before the mappings that point to them are copied.
              new ORMToAnnotationsConverter(myFacet.getModule()).createMissingClassesAndFields(Collections.singletonList(mockMappings));
              // When the dialog's unit was already a mock, createMockMappings used it as the mock
              // itself, so there is nothing to copy.
              if (unit != mockUnit) unit.copyFrom(mockUnit);
              // An XML mapping file receives a copy of the mock mappings. An annotation-based
              // mapping gets the mock migrated into annotations on the classes. Each mapping is
              // then listed in the unit if it is not there yet.
              for (final PersistenceMappings persistenceMappings : ModelMergerUtil.getFilteredImplementations(mappings)) {
                if (persistenceMappings instanceof EntityMappings) {
                  ((EntityMappings)persistenceMappings).copyFrom(mockMappings);
                }
                else if (persistenceMappings instanceof JamEntityMappings) {
                  ORMToAnnotationsConverter.ensureJpaApiLibraryExists(myFacet.getModule());
                  new ORMToAnnotationsConverter(myFacet.getModule()).migrateORM(Collections.singletonList(mockMappings));
                }
                JpaUtil.ensureMappingsIncluded(unit, persistenceMappings);
              }
            }
            catch (Exception e) {
              // Checked exceptions from the copy steps are wrapped so they can leave the Runnable.
              throw new RuntimeException(e);
            }
          }
        }});

    final PsiFile containingFile = unit.getContainingFile();
    final VirtualFile unitFile = containingFile == null ? null : containingFile.getVirtualFile();
    // An empty array when the unit has no PSI file or that file has no virtual file.
    return unitFile == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{unitFile};
  }

  @Nullable
  private Trinity<PersistenceUnit, EntityMappings, PersistenceUnit> createMockMappings(PersistenceUnit unit, PersistenceFacet facet) {
    EntityMappings mockMappings = DomManager.getDomManager(getProject()).createMockElement(EntityMappings.class, myFacet.getModule(), false);
    // The cast holds on the dialog path, because isAvailableOnDataContext offers the action only
    // for a JpaFacet.
    String version = JpaUtil.getJpaVersion((JpaFacet)facet).getValue();
    mockMappings.getVersion().setValue(version);
    PersistenceUnit mockUnit = DomManager.getDomManager(getProject()).isMockElement(unit)
                               ? unit
                               : DomManager.getDomManager(getProject()).createMockElement(PersistenceUnit.class, myFacet.getModule(), false);
    final Ref<Boolean> result = Ref.create(Boolean.FALSE);
    // The lambda cannot assign a local variable, so the result is passed back through a Ref.
    WriteCommandAction.writeCommandAction(getProject()).run(() -> result.set(setupMockUnit(unit, mockMappings, mockUnit)));
    if (!result.get()) return null;
    return Trinity.create(mockUnit, mockMappings, unit);
  }

  /**
   * Copies the real unit into the mock first, so the existing classes and jars are kept and the
   * import adds to them. It also sets the mappings package from the dialog, which the class-name
   * helpers rely on. A configuration root is checked before a mapping root; a file with neither
   * root imports nothing but still returns true.
   */
  private boolean setupMockUnit(PersistenceUnit unit, EntityMappings mockMappings, PersistenceUnit mockUnit) {
    if (mockUnit != unit) mockUnit.copyFrom(unit);
    mockMappings.getPackage().setStringValue(getPackageName());

    try {
      if (JavaeeUtil.getRootTagNS(myFile, CONFIGURATION_ROOT) != null) {
        importHibernateConfig(mockUnit, mockMappings, myFile);
      }
      else if (JavaeeUtil.getRootTagNS(myFile, MAPPING_ROOT) != null) {
        importHibernateMappings(mockUnit, mockMappings, Collections.singletonList(myFile), Collections.<File>emptyList());
      }
      return true;
    }
    catch (JDOMException e) {
      // Parse errors are shown later, outside the current write command, in an error dialog with
      // the exception text; both error branches then return false.
      ApplicationManager.getApplication().invokeLater(new Runnable() {
                                                        public void run() {
                                                          Messages.showErrorDialog(getProject(),
                                                                                   ExceptionUtil.getThrowableText(e, "com.intellij."),
                                                                                   JpaMessages.message("dialog.title.import.hibernate.mappings"));
                                                        }
                                                      },
                                                      ModalityState.NON_MODAL);
    }
    catch (Exception e) {
      LOG.error(e);
    }
    return false;
  }

  @SuppressWarnings({"ConstantConditions"})
  @Nullable
  private String getNewClassName(final String className) {
    return getNewClassName(className, getEntityNamePrefix(), getEntityNameSuffix());
  }

  @Nullable
  private String getNewClassName(final String className, String prefix, String suffix) {
    return StringUtil.isEmpty(className) ? null : getQualifiedName(prefix + PsiNameHelper.getShortClassName(className) + suffix);
  }

  /**
   * Puts the dialog package in front when it is not empty; with an empty package, "Order" stays
   * "Order".
   */
  private String getQualifiedName(String type) {
    String packageName = getPackageName();
    return packageName.length() > 0 ? packageName + '.' + type : type;
  }

  /**
   * Reads session-factory/mapping entries of a configuration document in two passes. The first
   * pass collects the referenced mapping documents and imports them all. The second pass adds the
   * jar, package and class entries to the unit. Resources or files that cannot be found are logged
   * and skipped, not treated as errors.
   */
  private void importHibernateConfig(PersistenceUnit unit, EntityMappings mockMappings, XmlFile hibernateConfigFile)
    throws Exception {
    SAXBuilder builder = new SAXBuilder();
    // external entities and DTDs are never loaded
    builder.setEntityResolver(new EntityResolver() {
      @Override
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new ByteArrayInputStream(new byte[0]));
      }
    });
    // Parses the file's PSI text, not the file on disk.
    Document doc = builder.build(new StringReader(hibernateConfigFile.getText()));

    List<XmlFile> xmlFiles = new ArrayList<XmlFile>();
    List<File> otherFiles = new ArrayList<File>();
    PsiManager psiManager = PsiManager.getInstance(getProject());
    List mappingList = doc.getRootElement().getChild("session-factory").getChildren("mapping");
    for (Object aMappingList : mappingList) {
      Element e = (Element)aMappingList;
      String value;
      if ((value = e.getAttributeValue("resource")) != null) {
        // A resource is resolved as a module resource of the module that contains the
        // configuration file.
        VirtualFile resourceVF = JavaeeUtil.findResource(ModuleUtilCore.findModuleForPsiElement(hibernateConfigFile), value);
        PsiFile resourcePsi = resourceVF == null ? null : PsiManager.getInstance(getProject()).findFile(resourceVF);
        XmlFile resource = resourcePsi instanceof XmlFile ? (XmlFile)resourcePsi : null;
        if (resource == null) {
          LOG.warn("resource not found: " + value);
          continue;
        }
        xmlFiles.add(resource);
      }
      else if ((value = e.getAttributeValue("file")) != null) {
        // A relative path is resolved against the directory of the configuration file and made
        // canonical; with the configuration in /p/src, "../m/A.hbm.xml" becomes /p/m/A.hbm.xml.
        File file = new File(value);
        if (!file.isAbsolute()) {
          //noinspection ConstantConditions
          file = new File(VfsUtilCore.virtualToIoFile(hibernateConfigFile.getVirtualFile().getParent()), value).getCanonicalFile();
        }
        if (!file.exists()) {
          LOG.warn("external file doesn't exist: " + file);
          continue;
        }
        //noinspection ConstantConditions
        final VirtualFile virtualFile = VfsUtil.findFileByURL(file.toURL());
        final PsiFile psiFile = psiManager.findFile(virtualFile);
        final XmlFile xmlFile = psiFile instanceof XmlFile ? (XmlFile)psiFile : null;
        // Files that open as XML PSI are read through their virtual file; any other existing file
        // is read from disk as plain text by importHibernateMappings.
        if (xmlFile != null) {
          xmlFiles.add(xmlFile);
        }
        else {
          otherFiles.add(file);
        }
      }
    }
    // Only when the mapping import succeeds does the second pass add jars, packages and classes.
    if (!importHibernateMappings(unit, mockMappings, xmlFiles, otherFiles)) {
      return;
    }

    List propertyList = doc.getRootElement().getChild("session-factory").getChildren("property");
    for (Object aPropertyList : propertyList) {
    }

    // Each mapping element is handled by the first of jar, package and class that it carries;
    // resource and file entries match none of them and are passed over here.
    for (Object aMappingList : mappingList) {
      Element e = (Element)aMappingList;
      String value;
      if ((value = e.getAttributeValue("jar")) != null) {
        // A jar path is resolved against the directory of the configuration file; a jar that PSI
        // cannot open is logged and skipped.
        final VirtualFile jar = hibernateConfigFile.getVirtualFile().getParent().findFileByRelativePath(value);
        PsiFile file;
        if (jar != null && (file = psiManager.findFile(jar)) != null) {
          // The same jar is never listed twice.
          if (!GenericValueUtil.containsValue(unit.getJarFiles(), file)) {
            unit.addJarFile().setValue(file);
          }
        }
        else {
          LOG.warn("jar file not found: " + value);
          continue;
        }
      }
      else if ((value = e.getAttributeValue("package")) != null) {
        final PsiPackage psiPackage = JavaPsiFacade.getInstance(getProject()).findPackage(value);
        if (psiPackage == null) {
          LOG.warn("package not found: " + value);
          continue;
        }
        final List<GenericDomValue<PsiClass>> classes = unit.getClasses();
        // Every class in the package is listed unless its qualified name is already present.
        for (PsiClass psiClass : psiPackage.getClasses()) {
          String className = psiClass.getQualifiedName();
          if (!GenericValueUtil.containsString(classes, className)) {
            unit.addClass().setStringValue(className);
          }
        }
      }
      else if ((value = e.getAttributeValue("class")) != null && !GenericValueUtil.containsString(unit.getClasses(), value)) {
        unit.addClass().setStringValue(value);
      }
    }
  }

  /**
   * Imports every document into the same unit and mappings: plain files loaded from disk first,
   * then XML files loaded from their virtual files. Because all documents share one
   * EntityMappings, a later document can refer to entities created by an earlier one. The shown
   * code always returns true.
   */
  private boolean importHibernateMappings(PersistenceUnit unit, EntityMappings mappings, List<XmlFile> xmlFiles, List<File> otherFiles)
    throws Exception {
    for (File file : otherFiles) {
      importHibernateMapping(unit, mappings, new CharArrayReader(FileUtil.loadFileText(file)));
    }

    for (XmlFile xmlFile : xmlFiles) {
      importHibernateMapping(unit, mappings, new StringReader(VfsUtilCore.loadText(xmlFile.getVirtualFile())));
    }
    return true;
  }

  /**
   * Working state for the import of one mapping document, created fresh by importHibernateMapping
   * and passed through every process* method.
   */
  private static class MappingInfo {
    Module module;
    EntityMappings entityMappings;
    PersistenceUnit persistenceUnit;
    /**
     * Raw default-lazy text of the root element, or null; each lazy lookup falls back to it when
     * the element has no lazy attribute of its own.
     */
    String defaultLazy;
    CascadeType defaultCascade;
    /**
     * Alias from an import element's rename to its full class name, checked first by
     * getClassQName.
     */
    HashMap<String, String> imports = new HashMap<String, String>();
    /**
     * Top-level query, sql-query and resultset elements, keyed by their name attribute.
     */
    HashMap<String, Element> queries = new HashMap<String, Element>();
    HashMap<String, Element> sqlQueries = new HashMap<String, Element>();
    HashMap<String, Element> resultSets = new HashMap<String, Element>();
    /**
     * Attributes created for each named properties group, keyed by the group name.
     */
    HashMap<String, List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase>> propertiesMap =
      new HashMap<String, List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase>>();
    /**
     * Entities and embeddables from mapping files that already exist, keyed by entity name and by
     * qualified class name; see buildMappings.
     */
    HashMap<String, PersistentObjectBase> externalMappings = new HashMap<String, PersistentObjectBase>();
    /**
     * Classes that declare a field or getter found by getPropertyPsiType; such a class can be a
     * superclass of the entity class.
     */
    HashSet<PsiClass> mappedSuperClassCandidates = new HashSet<PsiClass>();
    /**
     * Each relation attribute with its property element and relation element, kept until
     * resolveRelationships runs. HashMap order means relations are not resolved in document order.
     */
    HashMap<RelationAttributeBase, Pair<Element, Element>> relationAttributeMap = new HashMap<RelationAttributeBase, Pair<Element, Element>>();
  }

  /**
   * An imported alias wins; otherwise the name is qualified with the mappings package. With an
   * import renaming "Ord" to "a.Order", "Ord" gives "a.Order"; without one, "Order" with package
   * "p" gives "p.Order".
   */
  private static String getClassQName(MappingInfo info, String className) {
    String qname;
    if ((qname = info.imports.get(className)) != null) return qname;
    final String pkg = info.entityMappings.getPackage().getStringValue();
    return getClassQName(className, pkg);
  }

  /**
   * Only names without a dot get the package, and only when the package is not empty; "a.Order"
   * and null are returned unchanged.
   */
  private static String getClassQName(final String className, final String packageName) {
    if (className != null && className.indexOf('.') < 0 && packageName != null && packageName.length() > 0) return packageName + "." + className;
    return className;
  }

  /**
   * Removes the mappings package only when a dot follows it and something remains: with package
   * "p", "p.Order" becomes "Order", but "pq.Order" stays as it is because the character after "p"
   * is 'q'.
   */
  private static String getClassShortName(MappingInfo info, String className) {
    String pkg = info.entityMappings.getPackage().getStringValue();
    if (pkg != null && className.length() > pkg.length() + 1 && className.startsWith(pkg) && className.charAt(pkg.length()) == '.') {
      return className.substring(pkg.length() + 1);
    }
    return className;
  }

  /**
   * Parses one hibernate-mapping document and adds its content to the given mappings and unit.
   * Root attributes and top-level tables come first, then classes, then top-level subclasses, and
   * relations are linked last. Returns true once the document has been processed; parse errors are
   * thrown to the caller.
   */
  public boolean importHibernateMapping(PersistenceUnit persistenceUnit, @NotNull EntityMappings entityMappings, @NotNull Reader hibernateMappingFile)
    throws Exception {

    SAXBuilder builder = new SAXBuilder();
    Document doc = null;
    try {
      // The resolver returns an empty stream for every entity and DTD, so the DOCTYPE declared by
      // Hibernate files resolves to nothing and parsing works offline.
      builder.setEntityResolver(new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new ByteArrayInputStream(new byte[0]));
        }
      });

      doc = builder.build(hibernateMappingFile);
    }
    finally {
      // The reader is closed even when parsing throws.
      hibernateMappingFile.close();
    }

    final Element hibernateMappingElement = doc.getRootElement();

    MappingInfo info = new MappingInfo();
    info.module = myFacet.getModule();
    info.entityMappings = entityMappings;
    info.persistenceUnit = persistenceUnit;
    // The index of existing mapping files is rebuilt for each document, so it reflects the files
    // as they are now.
    buildExternalMappings(info);

    String value;
    if ((value = hibernateMappingElement.getAttributeValue("schema")) != null) {
      info.entityMappings.getSchema().setValue(value);
    }
    if ((value = hibernateMappingElement.getAttributeValue("catalog")) != null) {
      info.entityMappings.getCatalog().setValue(value);
    }
    // Only the exact value "property" gives PROPERTY; "field" or any custom accessor name gives
    // FIELD.
    if ((value = hibernateMappingElement.getAttributeValue("default-access")) != null) {
      final AccessType accessType;
      if (value.equals("property")) {
        accessType = AccessType.PROPERTY;
      }
      else {
        accessType = AccessType.FIELD;
      }
      info.entityMappings.getAccess().setValue(accessType);
    }
    // When a package attribute is present, the mappings package is set to the dialog's package
    // name, not to the attribute value.
    if ((value = hibernateMappingElement.getAttributeValue("package")) != null) {
      entityMappings.getPackage().setStringValue(getPackageName());
    }
    if ((value = hibernateMappingElement.getAttributeValue("default-cascade")) != null) {
      // The default cascade is parsed into a new detached CascadeType rather than into any
      // attribute.
      info.defaultCascade = parseCascades(value, DomManager.getDomManager(getProject()).createMockElement(CascadeType.class, info.module, false));
    }

    info.defaultLazy = hibernateMappingElement.getAttributeValue("default-lazy", (String)null);

    // Aliases are keyed by the rename attribute, so the short alias maps to the full class name.
    for (Object o : doc.getRootElement().getChildren("import")) {
      Element e = (Element)o;
      final String qname = e.getAttributeValue("class");
      final String name = e.getAttributeValue("rename");
      info.imports.put(name, qname);
    }
    for (Object o : doc.getRootElement().getChildren("query")) {
      Element e = (Element)o;
      final String name = e.getAttributeValue("name");
      info.queries.put(name, e);
    }
    for (Object o : doc.getRootElement().getChildren("sql-query")) {
      Element e = (Element)o;
      final String name = e.getAttributeValue("name");
      info.sqlQueries.put(name, e);
    }
    for (Object o : doc.getRootElement().getChildren("resultset")) {
      Element e = (Element)o;
      final String name = e.getAttributeValue("name");
      info.resultSets.put(name, e);
    }
    // Root classes are processed before top-level subclasses, so the superclasses named by extends
    // already exist in the mappings when those subclasses are checked.
    for (Object o : doc.getRootElement().getChildren("class")) {
      Element e = (Element)o;
      processClass(info, e);
    }
    for (Object o : doc.getRootElement().getChildren("subclass")) {
      Element e = (Element)o;
      // A top-level subclass is imported only when its superclass is found and its inheritance
      // strategy is unset or matches; the same applies to the two loops below.
      if (ensureInheritanceType(info, e.getAttributeValue("extends"), InheritanceType.SINGLE_TABLE)) {
        processSubclass(info, e);
      }
    }
    for (Object o : doc.getRootElement().getChildren("joined-subclass")) {
      Element e = (Element)o;
      if (ensureInheritanceType(info, e.getAttributeValue("extends"), InheritanceType.JOINED)) {
        processJoinedSubclass(info, e);
      }
    }
    for (Object o : doc.getRootElement().getChildren("union-subclass")) {
      Element e = (Element)o;
      if (ensureInheritanceType(info, e.getAttributeValue("extends"), InheritanceType.TABLE_PER_CLASS)) {
        processUnionSubclass(info, e);
      }
    }
    // Runs last because linking both sides of a relation needs every entity of the document to
    // exist.
    resolveRelationships(info);
    return true;
  }

  /**
   * For each recorded relation it finds the target entity, looks on that entity for a relation
   * attribute that points back at this entity with the matching multiplicity, and sets mappedBy on
   * the non-owning side. Then it converts order-by and copies the join table and join columns onto
   * the owning attribute.
   */
  private void resolveRelationships(MappingInfo info) {
    for (Map.Entry<RelationAttributeBase, Pair<Element, Element>> entry : info.relationAttributeMap.entrySet()) {
      final RelationAttributeBase property = entry.getKey();
      Element propertyElement = entry.getValue().getFirst();
      Element relationElement = entry.getValue().getSecond();
      // Multiplicities pair up as follows: a ManyToOne or ManyToMany property matches only a
      // to-many target attribute, and a OneToOne or OneToMany property matches only a target that
      // is not to-many. So a OneToMany pairs with a ManyToOne, and a ManyToMany pairs with a
      // ManyToMany.
      final boolean many = property instanceof ManyToOne || property instanceof ManyToMany;
      String value;

      // The inverse flag is read only for ManyToMany; for any other relation it is false.
      boolean inverse;
      if (property instanceof ManyToMany &&
        (value = propertyElement.getAttributeValue("inverse")) != null) {
        inverse = Boolean.parseBoolean(value);
      }
      else {
        inverse = false;
      }
      Ref<RelationAttributeBase> targetAttribute = new Ref<RelationAttributeBase>();

      // The stored target class goes through the same alias, package and prefix/suffix steps as
      // entity classes, so it can match the qualified name of the entity: target "Item" with
      // package "p" and an empty prefix and suffix becomes "p.Item".
      String targetEntityClassName = getNewClassName(getClassQName(info, property.getTargetEntityClass().getStringValue()));
      Entity targetEntity = targetEntityClassName == null ? null : findEntityByName(info, targetEntityClassName, true);

      if (targetEntity != null) {
        final String thisEntityName = JpaUtil.getQualifiedName(property.getParentOfType(PersistentObjectBase.class, true));

        for (AttributeBase attribute : targetEntity.getAllAttributes()) {
          if (!(attribute instanceof com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase)) continue;
          com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase targetProperty =
            (com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase)attribute;
          String targetTargetEntityClassName = targetProperty.getTargetEntityClass().getStringValue();
          if (many == (targetProperty instanceof RelationAttributeBase.AnyToManyBase) &&
            targetTargetEntityClassName != null &&
            thisEntityName.equals(getNewClassName(getClassQName(info, targetTargetEntityClassName)))) {
            // If the target cannot hold mappedBy, the property gets it; if the property cannot,
            // the target gets it. When both can, the inverse flag decides: an inverse property
            // gets mappedBy, otherwise the target does.
            if (!(targetProperty instanceof RelationAttributeBase.NonManyToOneBase)) {
              ((RelationAttributeBase.NonManyToOneBase)property).getMappedBy().setStringValue(targetProperty.getName().getValue());
            }
            else if (!(
              property instanceof RelationAttributeBase.NonManyToOneBase)) {
              ((RelationAttributeBase.NonManyToOneBase)targetProperty).getMappedBy().setStringValue(property.getName().getValue());
            }
            else if (inverse) {
              ((RelationAttributeBase.NonManyToOneBase)property).getMappedBy().setStringValue(targetProperty.getName().getValue());
            }
            else {
              ((RelationAttributeBase.NonManyToOneBase)targetProperty).getMappedBy().setStringValue(property.getName().getValue());
            }
            if (targetAttribute != null) targetAttribute.set((RelationAttributeBase) targetProperty);
            // Only the first matching attribute on the target is linked.
            break;
          }
        }
        String orderBy;
        // order-by is read only for to-many attributes, and its column names are turned into
        // attribute names of the target entity.
        if (property instanceof RelationAttributeBase.AnyToManyBase &&
          (orderBy = propertyElement.getAttributeValue("order-by")) != null) {
          ((RelationAttributeBase.AnyToManyBase)property).getOrderBy().setValue(convertOrderBy(targetEntity, orderBy));
        }
      }
      // Runs even when no target entity was found; in that case an inverse relation has no owner
      // and its join settings are not copied.
      processJoinParametersForAttribute(property, targetAttribute.get(), inverse, propertyElement, relationElement);
    }
  }

  /**
   * Links a top-level subclass to its superclass: the extends name is normalized like a class
   * name, the superclass strategy is set if it is unset, and the subclass is rejected if the
   * strategy differs. A superclass that already has JOINED because of nested joined-subclass
   * elements therefore rejects a top-level subclass element.
   */
  private boolean ensureInheritanceType(MappingInfo info, String extendsStr, InheritanceType inheritanceType) {
    // Top-level subclass elements must name their superclass in an extends attribute. The superclass
    // must already be in this mapping file, because external mappings are not searched here.
    if (extendsStr == null || extendsStr.length() == 0) {
      LOG.warn("superclass should be specified");
      return false;
    }
    extendsStr = getNewClassName(getClassQName(info, extendsStr));
    final Entity entity = findEntityByName(extendsStr, info.entityMappings, true);
    if (entity != null) {
      InheritanceType curType = entity.getInheritance().getStrategy().getValue();
      if (curType == null) {
        entity.getInheritance().getStrategy().setValue(inheritanceType);
      }
      else if (inheritanceType != curType) {
        LOG.warn(curType + " current inheritance doesn't match " + inheritanceType);
        return false;
      }
      return true;
    }
    LOG.warn("superclass not found: " + extendsStr);
    return false;
  }

  /**
   * Shared by root classes and all three subclass kinds: sets the class, the entity name, the
   * table and the mapped members, then adds the result sets and queries declared inside the class.
   */
  private void processClassCommons(MappingInfo info, Entity entity, Element classElement) {
    String value;

    if ((value = classElement.getAttributeValue("name")) != null) {
      // Class "Order" with mappings package "p", dialog package "p" and prefix "X" becomes
      // "p.Order", then "p.XOrder", and is stored as "XOrder".
      entity.getClazz().setStringValue(getClassShortName(info, getNewClassName(getClassQName(info, value))));
    }
    if ((value = classElement.getAttributeValue("entity-name")) != null) {
      entity.getName().setValue(value);
    }
    else {
      String fqName = entity.getClazz().getStringValue();
      // Without an entity-name the entity is named after the short class name, for example
      // "XOrder".
      entity.getName().setValue(fqName == null ? null : StringUtil.getShortName(fqName));
    }
    // A single-table subclass element carries no table, schema or catalog of its own, so these are
    // read only for the other kinds.
    if (!"subclass".equals(classElement.getName())) {
      if ((value = classElement.getAttributeValue("table")) != null) {
        entity.getTable().getTableName().setValue(value);
      }
      if ((value = classElement.getAttributeValue("schema")) != null) {
        entity.getTable().getSchema().setValue(value);
      }
      if ((value = classElement.getAttributeValue("catalog")) != null) {
        entity.getTable().getCatalog().setValue(value);
      }
    }
    // false means collections and one-to-one children are also read here.
    processContents(info, entity, classElement, false, null);
    for (Object element1 : classElement.getChildren("resultset")) {
      Element resultSetElement = (Element) element1;
      processResultSet(info, entity, resultSetElement);
    }
    for (Object element1 : classElement.getChildren("query")) {
      Element queryElement = (Element) element1;
      processQuery(info, entity, queryElement);
    }
    for (Object element1 : classElement.getChildren("sql-query")) {
      Element queryElement = (Element) element1;
      processSqlQuery(info, entity, queryElement);
    }
  }

  /**
   * Adds a SQL result set mapping: each return-scalar child becomes a column result and each
   * return child becomes an entity result whose class is copied as written. Other children are
   * ignored.
   */
  private void processResultSet(MappingInfo info, Entity entity, Element resultSetElement) {
    SqlResultSetMapping resultSetMapping = entity.addSqlResultSetMapping();
    String value;
    if ((value = resultSetElement.getAttributeValue("name")) != null) {
      resultSetMapping.getName().setValue(value);
    }
    for (Object o : resultSetElement.getChildren()) {
      Element element = (Element) o;
      if ("return-scalar".equals(element.getName())) {
        ColumnResult columnResult = resultSetMapping.addColumnResult();
        if ((value = element.getAttributeValue("name")) != null) {
          columnResult.getName().setValue(value);
        }
      }
      else if ("return".equals(element.getName())) {
        EntityResult entityResult = resultSetMapping.addEntityResult();
        if ((value = element.getAttributeValue("class")) != null) {
          entityResult.getEntityClass().setStringValue(value);
        }
      }
    }
  }

  /**
   * Adds a native named query with the element's text as SQL. Without resultset-ref, a result
   * mapping named after the query is built from the query's own return elements; for example
   * sql-query "q" containing a return of class "A" gives mapping "q" with entity result "A", and
   * the query points to "q".
   */
  private void processSqlQuery(MappingInfo info, Entity entity, Element queryElement) {
    NamedNativeQuery query = entity.addNamedNativeQuery();
    String value;
    if ((value = queryElement.getAttributeValue("name")) != null) {
      query.getName().setValue(value);
    }
    if ((value = queryElement.getText()) != null) {
      query.getQuery().setValue(value);
    }
    if ((value = queryElement.getAttributeValue("resultset-ref")) != null) {
      query.getResultSetMapping().setValue(value);
    }
	 else {
      query.getResultSetMapping().setValue(query.getName().getValue());
		processResultSet(info, entity, queryElement);
	 }
    // The native query receives the same Hibernate hints as an HQL query.
    addHibernateHints(query, queryElement);
  }

  private void processQuery(MappingInfo info, Entity entity, Element queryElement) {
    // HQL queries are stored as named queries, with the query text copied verbatim.
    NamedQuery query = entity.addNamedQuery();
    String value;
    if ((value = queryElement.getAttributeValue("name")) != null) {
      query.getName().setValue(value);
    }
    if ((value = queryElement.getText()) != null) {
      query.getQuery().setValue(value);
    }
    addHibernateHints(query, queryElement);
  }

  /**
   * Each Hibernate query attribute becomes a hint named org.hibernate.*, with the value copied as
   * written; cacheable="true" gives hint org.hibernate.cacheable = "true".
   */
  private void addHibernateHints(NamedQuery query, Element queryElement) {
    addQueryHint(query, "org.hibernate.cacheable", queryElement.getAttributeValue("cacheable"));
    addQueryHint(query, "org.hibernate.cacheRegion", queryElement.getAttributeValue("cache-region"));
    addQueryHint(query, "org.hibernate.timeout", queryElement.getAttributeValue("timeout"));
    addQueryHint(query, "org.hibernate.fetchSize", queryElement.getAttributeValue("fetch-size"));
    addQueryHint(query, "org.hibernate.flushMode", queryElement.getAttributeValue("flush-mode"));
    addQueryHint(query, "org.hibernate.cacheMode", queryElement.getAttributeValue("cache-mode"));
    addQueryHint(query, "org.hibernate.readOnly", queryElement.getAttributeValue("read-only"));
    addQueryHint(query, "org.hibernate.comment", queryElement.getAttributeValue("comment"));
  }

  /**
   * An absent attribute adds no hint, so no hint is ever created with a null value.
   */
  private static void addQueryHint(NamedQuery query, final String hintName, String hintValue) {
    if (hintValue != null) {
      QueryHint hint = query.addHint();
      hint.getName().setValue(hintName);
      hint.getValue().setValue(hintValue);
    }
  }

  /**
   * Logs a warning only; the children are neither imported nor treated as an error.
   */
  private static void checkUnsupportedChildren(Element element, final String tagName) {
    if (element.getChildren(tagName).size() > 0) {
      LOG.warn(tagName + " elements not supported");
    }
  }

  /**
   * Turns the mapped members of a class, join, properties or natural-id element into entity
   * attributes and returns the attributes it created. They are grouped by kind, not kept in
   * document order. Collections that processToManyProperty rejects are left out of the list.
   */
  private List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase> processContents(MappingInfo info,
                              Entity entity,
                              Element classElement,
                              boolean isJoinOrProperties,
                              String secondaryTable) {
    ArrayList<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase> addedList =
      new ArrayList<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase>();
    for (Object aClassElement : classElement.getChildren("property")) {
      Element propertyElement = (Element)aClassElement;
      // The attribute is created first and then filled from the element.
      Basic attribute = (Basic)processProperty(info, entity, entity.getAttributes().addBasic(), propertyElement, secondaryTable);
      addedList.add(attribute);
    }
    for (Object aClassElement : classElement.getChildren("many-to-one")) {
      Element relElement = (Element)aClassElement;
      RelationAttributeBase.AnyToOneBase attribute = processToOneProperty(info, entity, relElement);
      addedList.add(attribute);
    }
    for (Object aClassElement : classElement.getChildren("component")) {
      Element componentElement = (Element)aClassElement;
      Embedded attribute = processComponent(info, entity, componentElement);
      addedList.add(attribute);
    }

    checkUnsupportedChildren(classElement, "dynamic-component");
    checkUnsupportedChildren(classElement, "any");
    // Join, properties and natural-id elements pass true, so for them one-to-one, collection,
    // array and nested properties children are not read at all and no warning is logged.
    if (!isJoinOrProperties) {
      checkUnsupportedChildren(classElement, "array");
      checkUnsupportedChildren(classElement, "primitive-array");

      for (Object aClassElement : classElement.getChildren("one-to-one")) {
        Element relElement = (Element)aClassElement;
        addedList.add(processToOneProperty(info, entity, relElement));
      }
      for (Object aClassElement : classElement.getChildren("map")) {
        Element relElement = (Element)aClassElement;
        RelationAttributeBase.AnyToManyBase base = processToManyProperty(info, entity, relElement);
        if (base != null) {
          addedList.add(base);
        }
      }
      for (Object aClassElement : classElement.getChildren("set")) {
        Element relElement = (Element)aClassElement;
        RelationAttributeBase.AnyToManyBase base = processToManyProperty(info, entity, relElement);
        if (base != null) {
          addedList.add(base);
        }
      }
      for (Object aClassElement : classElement.getChildren("list")) {
        Element relElement = (Element)aClassElement;
        RelationAttributeBase.AnyToManyBase base = processToManyProperty(info, entity, relElement);
        if (base != null) {
          addedList.add(base);
        }
      }
      for (Object aClassElement : classElement.getChildren("bag")) {
        Element relElement = (Element)aClassElement;
        RelationAttributeBase.AnyToManyBase base = processToManyProperty(info, entity, relElement);
        if (base != null) {
          addedList.add(base);
        }
      }
      for (Object aClassElement : classElement.getChildren("idbag")) {
        Element relElement = (Element)aClassElement;
        RelationAttributeBase.AnyToManyBase base = processToManyProperty(info, entity, relElement);
        if (base != null) {
          addedList.add(base);
        }
      }
      for (Object aClassElement : classElement.getChildren("properties")) {
        Element propertiesElement = (Element) aClassElement;
        List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase> attributes = processProperties(info, entity, propertiesElement);
        addedList.addAll(attributes);
      }
    }
    return addedList;
  }

  /**
   * An embeddable gets only simple properties; every other member kind is logged as unsupported.
   */
  private void processContents(MappingInfo info, Embeddable embeddable, Element classElement, String secondaryTable) {
    for (Object aClassElement : classElement.getChildren("property")) {
      Element propertyElement = (Element)aClassElement;
      processProperty(info, embeddable, embeddable.getAttributes().addBasic(), propertyElement, secondaryTable);
    }

    checkUnsupportedChildren(classElement, "many-to-one");
    checkUnsupportedChildren(classElement, "component");
    checkUnsupportedChildren(classElement, "dynamic-component");
    checkUnsupportedChildren(classElement, "any");
    checkUnsupportedChildren(classElement, "array");
    checkUnsupportedChildren(classElement, "primitive-array");
    checkUnsupportedChildren(classElement, "one-to-one");
    checkUnsupportedChildren(classElement, "map");
    checkUnsupportedChildren(classElement, "set");
    checkUnsupportedChildren(classElement, "list");
    checkUnsupportedChildren(classElement, "bag");
    checkUnsupportedChildren(classElement, "idbag");
  }

  /**
   * The properties group adds its members straight to the entity; the name only records which
   * attributes belong to the group.
   */
  private List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase> processProperties(MappingInfo info, Entity clazz, Element propertiesElement) {
    String name = propertiesElement.getAttributeValue("name");
    List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase> addedList = processContents(info, clazz, propertiesElement, true, null);
    if (name != null) {
      info.propertiesMap.put(name, addedList);
    }
    return addedList;
  }

  /**
   * Adds an Embedded attribute to the entity and a new Embeddable to the mappings that hold the
   * entity, then fills the embeddable from the component's properties. The class comes from the
   * class attribute, else from the property's Java type, else from the capitalized property name;
   * name "address" with neither gives "Address".
   */
  private Embedded processComponent(MappingInfo info, Entity entity, Element componentElement) {
    Embedded property = entity.getAttributes().addEmbedded();

    ensureAccessType(info, entity, componentElement);
    EntityMappings entityMappings = ((EntityMappings)entity.getParent());
    assert entityMappings != null;
    final Embeddable component = entityMappings.addEmbeddable();

    String className = null, value;
    if ((value = componentElement.getAttributeValue("class")) != null) {
      // An empty prefix and suffix keep the short name and only add the dialog package:
      // "a.Address" with package "p" becomes "p.Address".
      className = getNewClassName(getClassQName(info, value), "", "");
    }
    if ((value = componentElement.getAttributeValue("name")) != null) {
      property.getName().setValue(value);
      PsiType codedType = getPropertyPsiType(info, entity, value);
      if (className == null) {
        PsiType type;
        className = ((type = codedType) != null ? type.getCanonicalText() : StringUtil.capitalize(value));
      }
    }
    if (className != null) {
      component.getClazz().setStringValue(getClassShortName(info, className));
      property.setDefaultTypeName(className);
    }
    processContents(info, component, componentElement, null);

    // The component's lazy value applies only to basics that have no fetch type of their own.
    if ((value = componentElement.getAttributeValue("lazy", info.defaultLazy)) != null) {
      // Only a value that parses as true gives LAZY; "false", "proxy" and any other text give
      // EAGER.
      final FetchType fetchType = Boolean.parseBoolean(value)? FetchType.LAZY : FetchType.EAGER;
      for (Basic attribute : component.getAttributes().getBasics()) {
        GenericAttributeValue<FetchType> fetch = attribute.getFetch();  
        if (fetch.getValue() == null) fetch.setValue(fetchType);
      }
    }
    return property;
  }

  /**
   * Shared by to-one and to-many attributes. The target class is taken from entity-name if such an
   * entity is found, else from the class attribute, else from the property's Java type, and is
   * stored in short form. Cascade and fetch are set, and the attribute is recorded for
   * resolveRelationships.
   */
  private void processToXXXCommon(MappingInfo info, Entity clazz, RelationAttributeBase property, Element propertyElement, Element relationElement) {
    String targetEntityClassName = null, value;
    if ((value = propertyElement.getAttributeValue("name")) != null) {
      property.getName().setValue(value);
    }

    ensureAccessType(info, clazz, propertyElement);

    if ((value = relationElement.getAttributeValue("entity-name")) != null) {
      Entity targetEntity = findEntityByName(info, value, false);
      if (targetEntity != null) targetEntityClassName = JpaUtil.getQualifiedName(targetEntity);
    }

    if (targetEntityClassName == null && (value = relationElement.getAttributeValue("class")) != null) {
      targetEntityClassName = getNewClassName(getClassQName(info, value));
      findEntityByName(info, targetEntityClassName, true);
    }

    PsiType codedType = getPropertyPsiType(info, clazz, property.getName().getValue());
    if (targetEntityClassName == null && (codedType) != null) {
      targetEntityClassName = getNewClassName(codedType.getCanonicalText());
      findEntityByName(info, targetEntityClassName, true);
    }
    if (targetEntityClassName != null) {
      property.getTargetEntityClass().setStringValue(getClassShortName(info, targetEntityClassName));
    }

    // Cascade tokens are written into the attribute's own cascade element.
    if ((value = propertyElement.getAttributeValue("cascade")) != null) {
      parseCascades(value, property.getCascade());
    }

    if ((value = propertyElement.getAttributeValue("lazy", info.defaultLazy)) != null) {
      // Unlike basics, only "false" gives EAGER here; "true", "proxy" or any other text gives
      // LAZY.
      final FetchType fetchType = "false".equals(value) ? FetchType.EAGER : FetchType.LAZY;
      property.getFetch().setValue(fetchType);
    }
    // For to-one relations both elements of the pair are the same element.
    info.relationAttributeMap.put(property, Pair.create(propertyElement, relationElement));
  }

  /**
   * Splits on commas and compares each token exactly: "create" sets persist, "delete" sets remove,
   * and "merge", "refresh" and "all" set their own flags. "none" clears all five flags and stops,
   * so "all,none" ends with every flag false. Any other token, such as "save-update", only logs a
   * warning. The same CascadeType is returned.
   */
  private static CascadeType parseCascades(String cascade, CascadeType cascadeType) {
    for (StringTokenizer st = new StringTokenizer(cascade, ","); st.hasMoreTokens();) {
      String token = st.nextToken();
      if ("create".equals(token)) cascadeType.getCascadePersist().setValue(Boolean.TRUE);
      else if ("merge".equals(token)) cascadeType.getCascadeMerge().setValue(Boolean.TRUE);
      else if ("delete".equals(token)) cascadeType.getCascadeRemove().setValue(Boolean.TRUE);
      else if ("refresh".equals(token)) cascadeType.getCascadeRefresh().setValue(Boolean.TRUE);
      else if ("all".equals(token)) cascadeType.getCascadeAll().setValue(Boolean.TRUE);
      else if ("none".equals(token)) {
        cascadeType.getCascadeAll().setValue(Boolean.FALSE);
        cascadeType.getCascadeMerge().setValue(Boolean.FALSE);
        cascadeType.getCascadePersist().setValue(Boolean.FALSE);
        cascadeType.getCascadeRefresh().setValue(Boolean.FALSE);
        cascadeType.getCascadeRemove().setValue(Boolean.FALSE);
        break;
      }
      else LOG.warn("unsupported cascade type: " + token);
    }
    return cascadeType;
  }

  /**
   * Handles map, set, list, bag and idbag elements. It returns null, before adding any attribute,
   * for element, composite-element or many-to-any content and for collections that have neither a
   * one-to-many nor a many-to-many child. That child decides the attribute kind and also serves as
   * the relation element.
   */
  @Nullable
  private RelationAttributeBase.AnyToManyBase processToManyProperty(MappingInfo info, Entity entity, Element propertyElement) {
    Element e;
    if ((e = propertyElement.getChild("element")) != null ||
      (e = propertyElement.getChild("composite-element")) != null ||
      (e = propertyElement.getChild("many-to-any")) != null) {
      LOG.warn(e.getName() + " not supported");
      return null;
    }

    Element relationElement;
    RelationAttributeBase relationProperty;
    if ((e = propertyElement.getChild("one-to-many")) != null) {
      relationElement = e;
      relationProperty = entity.getAttributes().addOneToMany();
    }
    else if ((e = propertyElement.getChild("many-to-many")) != null) {
      relationElement = e;
      relationProperty = entity.getAttributes().addManyToMany();
    }
    else {
      LOG.warn("only one-to-many and many-to-many supported");
      return null;
    }

    Ref<Collection> lazyValue = new Ref<Collection>();
    Ref<Collection> hibernateCollectionType = new Ref<Collection>();
    processToXXXCommon(info, entity, relationProperty, propertyElement, relationElement);
    String value;

    // A map-key column is looked up among this entity's attribute columns, and the attribute name
    // becomes the map key; when no attribute matches, the column name is used as written.
    if ("map".equals(propertyElement.getName())) {
      if ((e = propertyElement.getChild("map-key")) != null) {
        Element mapKeyElement = e;
        if ((value = mapKeyElement.getAttributeValue("column")) != null) {
          AttributeWithColumn attr = getAttributeByColumnName(entity, value);
          String propertyName = value;
          if (attr != null) {
            propertyName = attr.getName().getValue();
          }
          else LOG.warn("attribute not found by column name: " + value);
          ((RelationAttributeBase.AnyToManyBase)relationProperty).getMapKey().getTargetAttribute().setStringValue(propertyName);
        }
      }
    }
    else if ("list".equals(propertyElement.getName())) {
      // A list index column becomes an ascending orderBy on the matching attribute, so index
      // column "pos" mapped by attribute "position" gives "position ASC"; when no attribute
      // matches, only a warning is logged.
      if ((e = propertyElement.getChild("index")) != null ||
        (e = propertyElement.getChild("list-index")) != null) {
    		Element indexElement = e;
        if ((value = indexElement.getAttributeValue("column")) != null) {
          AttributeWithColumn attr = getAttributeByColumnName(entity, value);
          if (attr != null) {
            ((RelationAttributeBase.AnyToManyBase)relationProperty).getOrderBy().setValue(attr.getName().getValue() + " ASC");
          }
          else LOG.warn("attribute not found by column name: " + value);
        }
      }
    }
    return (RelationAttributeBase.AnyToManyBase)relationProperty;
  }

  /**
   * Copies join settings onto the owning side: the target attribute when the property is inverse,
   * else the property itself. A join table is used when the element names a table or the relation
   * is ManyToMany. Key columns fill one column list and the relation element's columns fill the
   * other. A non-inverse many-to-many with table "ORD_ITEM", key column "ORD_ID" and relation
   * column "ITEM_ID" gives join table ORD_ITEM with join column ORD_ID and inverse join column
   * ITEM_ID.
   */
  private void processJoinParametersForAttribute(RelationAttributeBase property,
                                                 RelationAttributeBase targetProperty,
                                                 boolean inverse,
                                                 Element propertyElement,
                                                 Element relationElement) {
    JoinTable joinTable = null;
    final RelationAttributeBase owner = inverse ? targetProperty : property;
    if (owner == null) return;

    String value;
    if ((value = propertyElement.getAttributeValue("table")) != null) {
      joinTable = owner.getJoinTable();
      joinTable.getTableName().setValue(value);
    }
    else if (property instanceof ManyToMany) {
      joinTable = owner.getJoinTable();
    }

    Element e;
    if ((e = propertyElement.getChild("key")) != null) {
      Element keyElement = e;
      processJoinColumnsForAttribute(owner, joinTable, keyElement, inverse);
    }
    // The relation element's columns go to the opposite side of the key columns; for to-one
    // relations this element is the property element itself, so its column attribute becomes a
    // join column.
    processJoinColumnsForAttribute(owner, joinTable, relationElement, !inverse);
  }

  /**
   * The shorthand column attribute is read first, then each nested column element.
   */
  private void processJoinColumnsForAttribute(RelationAttributeBase owner, JoinTable joinTable, Element keyElement, boolean inverse) {
    String value;
    if ((value = keyElement.getAttributeValue("column")) != null) {
      processJoinColumn(getOrCreateJoinColumn(value, owner, joinTable, inverse), keyElement, true);
    }
    for (Object aKeyElement : keyElement.getChildren("column")) {
      Element columnElement = (Element)aKeyElement;
      value = columnElement.getAttributeValue("name");
      processJoinColumn(getOrCreateJoinColumn(value, owner, joinTable, inverse), columnElement, false);
    }
  }

  /**
   * Without a join table the columns go on the owner itself. A column with the same name is
   * reused, Comparing.equal also matching null names, so a column named both in key and elsewhere
   * is merged. Otherwise a new, still unnamed column is added and named by processJoinColumn.
   */
  private JoinColumn getOrCreateJoinColumn(String columnName, RelationAttributeBase owner, JoinTable joinTable, boolean inverse) {
    List<JoinColumn> joinColumns = joinTable != null
                                   ? (inverse ? joinTable.getInverseJoinColumns() : joinTable.getJoinColumns())
                                   : ((RelationAttributeBase.NonManyToManyBase)owner).getJoinColumns();
    for (JoinColumn joinColumn : joinColumns) {
      if (Comparing.equal(columnName, joinColumn.getName().getValue())) return joinColumn;
    }
    return joinTable != null
                            ? (inverse ? joinTable.addInverseJoinColumn() : joinTable.addJoinColumn())
                            : ((RelationAttributeBase.NonManyToManyBase)owner).addJoinColumn();
  }

  /**
   * def selects the shorthand form, where the name is in the element's column attribute, instead
   * of a nested column element, where it is in name. not-null is inverted: not-null="true" gives
   * nullable false.
   */
  private JoinColumn processJoinColumn(JoinColumn joinColumn, Element columnElement, boolean def) {
    String value;
    if ((value = columnElement.getAttributeValue(def ? "column" : "name")) != null) {
      joinColumn.getName().setValue(value);
    }
    if ((value = columnElement.getAttributeValue("not-null")) != null) {
      Boolean nullable = !Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      joinColumn.getNullable().setValue(nullable);
    }
    if ((value = columnElement.getAttributeValue("update")) != null) {
      Boolean updatable = Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      joinColumn.getUpdatable().setValue(updatable);
    }
    if ((value = columnElement.getAttributeValue("unique")) != null) {
      Boolean unique = Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      joinColumn.getUnique().setValue(unique);
    }
    return joinColumn;
  }

  /**
   * Splits on commas and spaces and replaces each column with the name of the target attribute
   * that uses it, keeping unknown columns as written. The first ASC or DESC is appended in upper
   * case and ends the scan. "ITEM_NO, POS desc" gives "itemNo, position DESC" when those columns
   * map to itemNo and position. A lone "desc" gives null because no column was counted.
   */
  @Nullable
  private String convertOrderBy(Entity targetEntity, String hibernateOrderBy) {
    StringTokenizer st = new StringTokenizer(hibernateOrderBy, ", ");
    StringBuilder sb = new StringBuilder();
    int count = 0;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      AttributeWithColumn attribute;
      if ("ASC".equalsIgnoreCase(token) || "DESC".equalsIgnoreCase(token)) {
        if (count > 0) sb.append(" ");
        sb.append(StringUtil.toUpperCase(token));
        break;
      }
      else {
        String propertyName;
        if ((attribute = getAttributeByColumnName(targetEntity, token)) != null) {
          propertyName = attribute.getName().getValue();
        }
        else {
          LOG.warn("attribute not found by column name: " + token);
          propertyName = token;
        }
        if (count > 0) sb.append(", ");
        sb.append(propertyName);
        count++;
      }
    }
    return count > 0 ? sb.toString() : null;
  }

  /**
   * many-to-one gives ManyToOne and anything else OneToOne; the element acts as both property and
   * relation element.
   */
  private RelationAttributeBase.AnyToOneBase processToOneProperty(MappingInfo info, Entity entity, Element propertyElement) {
    final boolean many = "many-to-one".equals(propertyElement.getName());
    final RelationAttributeBase base = many ? entity.getAttributes().addManyToOne() : entity.getAttributes().addOneToOne();
    Ref<Collection> lazyValue = new Ref<Collection>();
    processToXXXCommon(info, entity, base, propertyElement, propertyElement);
    return (RelationAttributeBase.AnyToOneBase)base;
  }

  /**
   * Fills a basic or version attribute on an entity or embeddable. The Java type of the property
   * is preferred and HIBERNATE_TYPES_MAP is the fallback, so type="yes_no" with no matching field
   * or getter gives "boolean", and an unmapped custom type gives none. Column settings come from
   * the element and then from a nested column element.
   */
  private AttributeWithColumn processProperty(MappingInfo info,
                                              PersistentObjectBase entity,
                                              AttributeWithColumn property,
                                              Element propertyElement,
                                              String secondaryTable) {
    String value;
    if ((value = propertyElement.getAttributeValue("name")) != null) {
      property.getName().setValue(value);
    }

    ensureAccessType(info, entity, propertyElement);

    PsiType type = getPropertyPsiType(info, entity, property.getName().getValue());
    String typeName = type == null ? null : type.getCanonicalText();
    if ((value = propertyElement.getAttributeValue("type")) != null) {
      // blob and clob mark a Basic as a LOB even when the Java type was found in source.
      if (("blob".equals(value) || "clob".equals(value)) && property instanceof Basic) {
        ((Basic)property).getLob().ensureTagExists();
      }
      if (typeName == null) typeName = HIBERNATE_TYPES_MAP.get(value);
    }
    property.setDefaultTypeName(typeName);
    // Properties inside a join point their column at that join's secondary table.
    if (secondaryTable !=  null) {
      property.getColumn().getTable().setValue(secondaryTable);
    }

    processColumn(info, property.getColumn(), propertyElement, true);

    Element e;
    // The nested column is applied after the attributes, so its values win.
    if ((e = propertyElement.getChild("column")) != null) {
      processColumn(info, property.getColumn(), e, false);
    }

    if ((value = propertyElement.getAttributeValue("update")) != null) {
      final Boolean flag = Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      property.getColumn().getUpdatable().setValue(flag);
    }

    if ((value = propertyElement.getAttributeValue("insert")) != null) {
      final Boolean flag = Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      property.getColumn().getInsertable().setValue(flag);
    }

    // Same rule as components: only a value that parses as true gives LAZY.
    if ((value = propertyElement.getAttributeValue("lazy", info.defaultLazy)) != null) {
      final FetchType fetchType = Boolean.parseBoolean(value)? FetchType.LAZY : FetchType.EAGER;
      if (property instanceof Basic) {
        ((Basic)property).getFetch().setValue(fetchType);
      }
    }
    return property;
  }

  /**
   * def selects the attribute that holds the name: column on the property element itself, name on
   * a nested column element. A numeric attribute that does not parse stores null. not-null="true"
   * gives nullable false.
   */
  private void processColumn(MappingInfo info, Column column, Element columnElement, boolean def) {
    String value;
    if ((value = columnElement.getAttributeValue(def ? "column" : "name")) != null) {
      column.getName().setValue(value);
    }
    if ((value = columnElement.getAttributeValue("length")) != null) {
      column.getLength().setValue(toInteger(value));
    }
    if ((value = columnElement.getAttributeValue("precision")) != null) {
      column.getPrecision().setValue(toInteger(value));
    }
    if ((value = columnElement.getAttributeValue("scale")) != null) {
      column.getScale().setValue(toInteger(value));
    }
    if ((value = columnElement.getAttributeValue("not-null")) != null) {
      Boolean nullable = !Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      column.getNullable().setValue(nullable);
    }
    if ((value = columnElement.getAttributeValue("unique")) != null) {
      Boolean unique = Boolean.parseBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
      column.getUnique().setValue(unique);
    }
  }

  /**
   * Imports a root class: entity basics, then the id or composite id, the discriminator,
   * natural-id, version and timestamp, and finally the nested subclasses, whose kind sets the
   * inheritance strategy.
   */
  private void processClass(MappingInfo info, Element classElement) {
    Entity entity = info.entityMappings.addEntity();
    processClassCommons(info, entity, classElement);

    String value;
    if ((value = classElement.getAttributeValue("discriminator-value")) != null) {
      entity.getDiscriminatorValue().setValue(value);
    }

    Element e;
    if ((e = classElement.getChild("id")) != null) {
      Element idElement = e;
      Id property = entity.getAttributes().addId();

      if ((value = idElement.getAttributeValue("name")) != null) {
        property.getName().setValue(value);
      }

      ensureAccessType(info, entity, idElement);

      processColumn(info, property.getColumn(), idElement, true);
      if ((e = idElement.getChild("column")) != null) {
        processColumn(info, property.getColumn(), e, false);
      }

      PsiType type = getPropertyPsiType(info, entity, property.getName().getValue());
      if (type != null) {
        property.setDefaultTypeName(type.getCanonicalText());
      }

      // Generators map as follows: identity to IDENTITY, sequence to SEQUENCE, hilo and seqhilo to
      // TABLE, and increment, native, uuid and guid to AUTO. assigned, foreign, select and unknown
      // classes leave no generation strategy.
      if ((e = idElement.getChild("generator")) != null) {
        Element generatorElement = e;
        if ((value = generatorElement.getAttributeValue("class")) != null) {
          if ("identity".equals(value)) {
            property.getGeneratedValue().getStrategy().setValue(GenerationType.IDENTITY);
          }
          else if ("sequence".equals(value)) {
            property.getGeneratedValue().getStrategy().setValue(GenerationType.SEQUENCE);
          }
          else if ("hilo".equals(value) || "seqhilo".equals(value)) {
            property.getGeneratedValue().getStrategy().setValue(GenerationType.TABLE);
          }
          else if ("increment".equals(value) || "native".equals(value) || "uuid".equals(value) || "guid".equals(value)) {
            property.getGeneratedValue().getStrategy().setValue(GenerationType.AUTO);
          }
          else if ("assigned".equals(value) || "foreign".equals(value)) {
          }
          else if ("select".equals(value)) {
          }
        }
      }
    }
    else {
      String className = null;
      // A named composite-id becomes an EmbeddedId typed by its class attribute or the property's
      // Java type. A mapped="true" composite-id with a class becomes an IdClass plus one Id per
      // key-property. Any other composite-id only affects the access type.
      if ((e = classElement.getChild("composite-id")) != null) {
        Element compositeIdElement = e;

        ensureAccessType(info, entity, compositeIdElement);

        if ((value = compositeIdElement.getAttributeValue("class")) != null) {
          className = getNewClassName(getClassQName(info, value), "", "");
        }

        if ((value = compositeIdElement.getAttributeValue("name")) != null) {
          final String name = value;
          entity.getAttributes().getEmbeddedId().getName().setValue(name);

          PsiType type = getPropertyPsiType(info, entity, name);
          if (className == null && type != null) className = type.getCanonicalText();
          entity.getAttributes().getEmbeddedId().setDefaultTypeName(className);
        }
        else if ((value = compositeIdElement.getAttributeValue("mapped")) != null && Boolean.TRUE.equals(Boolean.valueOf(value))) {
          if (className != null) {
            entity.getIdClass().getClazz().setStringValue(className);
            checkUnsupportedChildren(compositeIdElement, "key-many-to-one");
            for (Object o : compositeIdElement.getChildren("key-property")) {
              Element keyPropertyElement = (Element)o;
              Id id = entity.getAttributes().addId();
              if ((value = keyPropertyElement.getAttributeValue("name")) != null) {
                id.getName().setValue(value);
              }
              if ((value = keyPropertyElement.getAttributeValue("column")) != null) {
                id.getColumn().getName().setValue(value);
              }

              PsiType type = getPropertyPsiType(info, entity, id.getName().getValue());
              if (type != null) {
                id.setDefaultTypeName(type.getCanonicalText());
              }
            }
          }
        }
      }
    }

    if ((e = classElement.getChild("discriminator")) != null) {
      Element discriminatorElement = e;
      if ((value = discriminatorElement.getAttributeValue("column")) != null) {
        entity.getDiscriminatorColumn().getName().setValue(value);
      }
      if ((value = discriminatorElement.getAttributeValue("type")) != null) {
        // Discriminator types map as follows: string, boolean, yes_no and true_false to STRING,
        // integer, byte and short to INTEGER, and character to CHAR. Other types leave the
        // discriminator type unset.
        if (Arrays.asList("string", "boolean", "yes_no", "true_false").contains(value)) {
          entity.getDiscriminatorColumn().getDiscriminatorType().setValue(DiscriminatorType.STRING);
        }
        else if (Arrays.asList("integer", "byte", "short").contains(value)) {
          entity.getDiscriminatorColumn().getDiscriminatorType().setValue(DiscriminatorType.INTEGER);
        }
        else if (Arrays.asList("character").contains(value)) {
          entity.getDiscriminatorColumn().getDiscriminatorType().setValue(DiscriminatorType.CHAR);
        }
      }
      if ((value = discriminatorElement.getAttributeValue("length")) != null) {
        entity.getDiscriminatorColumn().getLength().setValue(toInteger(value));
      }
      // A nested column element is read after the attributes, so its name and length win.
      if ((e = discriminatorElement.getChild("column")) != null) {
        Element columnElement = e;
        if ((value = columnElement.getAttributeValue("name")) != null) {
          entity.getDiscriminatorColumn().getName().setValue(value);
        }
        if ((value = columnElement.getAttributeValue("length")) != null) {
          entity.getDiscriminatorColumn().getLength().setValue(toInteger(value));
        }
      }
    }

    // The natural-id members become ordinary attributes, and together they form one unique
    // constraint. Each member that has a column adds its column name, or its attribute name when
    // no column is named.
    if ((e = classElement.getChild("natural-id")) != null) {
      Element naturalIdElement = e;
      List<com.intellij.javaee.model.xml.persistence.mapping.AttributeBase> list = processContents(info, entity, naturalIdElement, true, null);
      UniqueConstraint uniqueConstraint = entity.getTable().addUniqueConstraint();
      for (com.intellij.javaee.model.xml.persistence.mapping.AttributeBase attribute : list) {
        if (attribute instanceof AttributeWithColumn) {
          uniqueConstraint.addColumnName().setValue(getColumnName((AttributeWithColumn)attribute));
        }
      }
    }

    if ((e = classElement.getChild("version")) != null) {
      Element versionElement = e;
      // The version element becomes a Version attribute through the normal property path.
      Version version = (Version) processProperty(info, entity, entity.getAttributes().addVersion(), versionElement, null);
    }

    if ((e = classElement.getChild("timestamp")) != null) {
      Element versionElement = e;
      // A timestamp becomes a Version marked TIMESTAMP, so a class with both version and timestamp
      // ends up with two Version attributes.
      final Version property = (Version)processProperty(info, entity, entity.getAttributes().addVersion(), versionElement, null);
      property.getTemporal().setValue(Temporal.TIMESTAMP);
    }

    // The strategy follows the first kind of child present: subclass or join gives SINGLE_TABLE,
    // then joined-subclass gives JOINED, then union-subclass gives TABLE_PER_CLASS. Only that
    // branch's children are imported, and join elements alone also set SINGLE_TABLE.
    if (classElement.getChildren("subclass").size() > 0 || classElement.getChildren("join").size() > 0) {
      entity.getInheritance().getStrategy().setValue(InheritanceType.SINGLE_TABLE);
      for (Object el : classElement.getChildren("subclass")) {
        processSubclass(info, (Element)el);
      }
      for (Object el : classElement.getChildren("join")) {
        processJoin(info, entity, (Element)el);
      }
    }
    else if (classElement.getChildren("joined-subclass").size() > 0) {
      entity.getInheritance().getStrategy().setValue(InheritanceType.JOINED);
      for (Object el : classElement.getChildren("joined-subclass")) {
        processJoinedSubclass(info, (Element)el);
      }
    }
    else if (classElement.getChildren("union-subclass").size() > 0) {
      entity.getInheritance().getStrategy().setValue(InheritanceType.TABLE_PER_CLASS);
      for (Object el : classElement.getChildren("union-subclass")) {
        processUnionSubclass(info, (Element)el);
      }
    }
  }

  /**
   * An explicit access attribute is set on the object when it has none, and is logged when it
   * conflicts. Without the attribute, the file default is used only to check for a conflict and is
   * never written. An entity already on FIELD that meets access="property" stays FIELD, with a
   * warning.
   */
  private void ensureAccessType(MappingInfo info, PersistentObjectBase clazz, Element element) {
    final AccessType accessType;
    boolean defaultValueFlag = false;
    final String value;
    if ((value = element.getAttributeValue("access")) != null) {
      if (value.equals("property")) {
        accessType = AccessType.PROPERTY;
      }
      else {
        accessType = AccessType.FIELD;
      }
    }
    else {
      defaultValueFlag = true;
      accessType = info.entityMappings.getAccess().getValue(); 
    }
    if (accessType == null) return;

    GenericDomValue<AccessType> access = clazz.getAccess();
    if (access.getValue() == null) {
      if (!defaultValueFlag) access.setValue(accessType);
    }
    else if (access.getValue() != accessType) {
      LOG.warn(access.getValue() + " access doesn't match " + accessType);
    }
  }

  /**
   * Each union subclass becomes its own entity with its own table from processClassCommons; nested
   * union subclasses are imported recursively.
   */
  private void processUnionSubclass(MappingInfo info, Element classElement) {
    Entity clazz = info.entityMappings.addEntity();
    processClassCommons(info, clazz, classElement);

    for (Object el : classElement.getChildren("union-subclass")) {
      processUnionSubclass(info, (Element)el);
    }
  }

  /**
   * Each joined subclass becomes its own entity with its own table; nested joined subclasses are
   * imported recursively.
   */
  private void processJoinedSubclass(MappingInfo info, Element classElement) {
    Entity clazz = info.entityMappings.addEntity();
    processClassCommons(info, clazz, classElement);

    for (Object el : classElement.getChildren("joined-subclass")) {
      processJoinedSubclass(info, (Element)el);
    }
  }

  /**
   * A single-table subclass gets its discriminator value, its nested subclasses and its joins; it
   * has no table of its own.
   */
  private void processSubclass(MappingInfo info, Element classElement) {
    Entity clazz = info.entityMappings.addEntity();
    processClassCommons(info, clazz, classElement);

    String value;
    if ((value = classElement.getAttributeValue("discriminator-value")) != null) {
      clazz.getDiscriminatorValue().setValue(value);
    }

    for (Object o : classElement.getChildren("subclass")) {
      processSubclass(info, (Element)o);
    }

    for (Object o : classElement.getChildren("join")) {
      processJoin(info, clazz, (Element)o);
    }
  }

  /**
   * Turns a join into a secondary table: the key column and nested key columns become primary key
   * join columns, and the join's members are added to the entity with their columns pointing at
   * the secondary table. For example, a join on table "ADDR" holding property "city" places city's
   * column in ADDR.
   */
  private void processJoin(MappingInfo info, Entity clazz, Element joinElement) {
    SecondaryTable secondaryTable = clazz.addSecondaryTable();

    String value;
    if ((value = joinElement.getAttributeValue("table")) != null) {
      secondaryTable.getTableName().setValue(value);
    }
    if ((value = joinElement.getAttributeValue("schema")) != null) {
      secondaryTable.getSchema().setValue(value);
    }
    if ((value = joinElement.getAttributeValue("catalog")) != null) {
      secondaryTable.getCatalog().setValue(value);
    }

    Element e;
    if ((e = joinElement.getChild("key")) != null) {
      Element keyElement = e;
      if ((value = keyElement.getAttributeValue("column")) != null) {
        PrimaryKeyJoinColumn defJoinColumn = secondaryTable.addPrimaryKeyJoinColumn();
        defJoinColumn.getName().setValue(value);
      }
      for (Object aKeyElement : keyElement.getChildren("column")) {
        Element columnElement = (Element)aKeyElement;
        PrimaryKeyJoinColumn joinColumn = secondaryTable.addPrimaryKeyJoinColumn();
        if ((value = columnElement.getAttributeValue("name")) != null) {
          joinColumn.getName().setValue(value);
        }
      }
    }
    
    processContents(info, clazz, joinElement, true, secondaryTable.getTableName().getValue());
  }

  /**
   * "255" gives 255; text that is not a decimal integer, such as "abc", gives null instead of
   * throwing.
   */
  private static Integer toInteger(String value) {
    try {
      return new Integer(value);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Falls back to the attribute name when no column name is set, which is the JPA default column
   * name.
   */
  @Nullable
  private static String getColumnName(AttributeWithColumn attribute) {
    String columnName = attribute.getColumn().getName().getValue();
    return columnName == null ? attribute.getName().getValue() : columnName;
  }

  /**
   * Returns the first attribute whose column name, or attribute name when no column is set, equals
   * the given name exactly, case included; null when none matches.
   */
  private AttributeWithColumn getAttributeByColumnName(Entity entity, String columnName) {
    for (AttributeBase attributeBase : entity.getAllAttributes()) {
      if (!(attributeBase instanceof AttributeWithColumn)) continue;
      AttributeWithColumn attribute = (AttributeWithColumn)attributeBase;
      if (columnName.equals(getColumnName(attribute))) return attribute;
    }
    return null;
  }

  /**
   * Falls back to the short class name when no entity name is set.
   */
  private static String getEntityName(Entity entity) {
    String value = entity.getName().getValue();
    return !StringUtil.isEmpty(value) ? value : StringUtil.getShortName(entity.getClazz().getStringValue());
  }

  /**
   * Finds the entity class in all scopes and reads the property's type from a field, or failing
   * that from a getter. The class that declares it is recorded as a mapped-superclass candidate.
   * Returns null when the class, the name or the member is missing.
   */
  @Nullable
  private PsiType getPropertyPsiType(MappingInfo info, PersistentObjectBase persistentObject, String propertyName) {
    String className = JpaUtil.getQualifiedName(persistentObject);
    if (className == null || propertyName == null) return null;

    Project project = info.module.getProject();
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.allScope(info.module.getProject()));
    if (psiClass == null) return null;
    PsiField propertyField = PropertyUtilBase.findPropertyField(psiClass, propertyName, false);
    if (propertyField != null) {
      info.mappedSuperClassCandidates.add(propertyField.getContainingClass());
      return propertyField.getType();
    }
    PsiMethod propertyGetter = PropertyUtilBase.findPropertyGetter(psiClass, propertyName, false, true);
    if (propertyGetter != null) {
      info.mappedSuperClassCandidates.add(propertyGetter.getContainingClass());
      return propertyGetter.getReturnType();
    }
    return null;
  }

  /**
   * Searches the mappings being filled first, which also hold entities from earlier documents of
   * the same import. It then falls back to the existing mapping files, whose index holds both
   * entity names and class names, so useClassName has no effect on that lookup.
   */
  @Nullable
  private Entity findEntityByName(MappingInfo info, String entityNameOrClassName, boolean useClassName) {
    Entity result = findEntityByName(entityNameOrClassName, info.entityMappings, useClassName);
    if (result == null) {
      PersistentObjectBase persistentObject = info.externalMappings.get(entityNameOrClassName);
      if (persistentObject instanceof Entity) result = (Entity)persistentObject;
    }
    return result;
  }

  /**
   * Indexes the facet's default ORM descriptor, then every mapping file of the unit; when two
   * entries share a key, the later file wins.
   */
  private void buildExternalMappings(MappingInfo info) {
    info.externalMappings.clear();
    JpaFacet facet = JpaUtil.getJpaFacet(info.module);
    ConfigFile defORM = facet == null ? null : facet.getDefaultORMDescriptor();
    DomFileElement<EntityMappings> orm = defORM == null || defORM.getXmlFile() == null
                                         ? null
                                         : DomManager.getDomManager(info.module.getProject()).getFileElement(defORM.getXmlFile(), EntityMappings.class);
    if (orm != null) {
      EntityMappings entityMappings = orm.getRootElement();
      buildMappings(entityMappings, info.externalMappings);
    }

    if (info.persistenceUnit != null) {
      for (GenericValue<EntityMappings> mappingFileGeneric : info.persistenceUnit.getModelHelper().getMappingFiles(EntityMappings.class)) {
        EntityMappings entityMappings = mappingFileGeneric.getValue();
        if (entityMappings == null) continue;
        buildMappings(entityMappings, info.externalMappings);
      }
    }
  }

  /**
   * Each entity is stored under both its entity name and its qualified class name, and each
   * embeddable only under its qualified class name.
   */
  private void buildMappings(EntityMappings entityMappings, HashMap<String, PersistentObjectBase> externalMappings) {
    for (Entity entity : entityMappings.getEntities()) {
      externalMappings.put(getEntityName(entity), entity);
      externalMappings.put(JpaUtil.getQualifiedName(entity), entity);
    }
    for (Embeddable embeddable : entityMappings.getEmbeddables()) {
      externalMappings.put(JpaUtil.getQualifiedName(embeddable), embeddable);
    }
  }

  @Nullable
  private Entity findEntityByName(String name, EntityMappings entityMappings, boolean useClassName) {
    for (Entity entity : entityMappings.getEntities()) {
      if (!useClassName && name.equals(getEntityName(entity))) return entity;
      else if (useClassName && name.equals(JpaUtil.getQualifiedName(entity))) return entity;
    }
    return null;
  }

}
