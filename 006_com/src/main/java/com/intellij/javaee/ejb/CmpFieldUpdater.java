/*
 * Creates or edits one CMP field of an entity bean and keeps the bean's primary-key setup and Java
 * classes in step with it. performChange compares the primary-key flag the field had with the one
 * it should have, and stores the matching primary-key work as deferred tasks. One task runs inside
 * a write command after the field's name, description, getters and setters are updated; the other
 * runs after that command ends (equals/hashCode regeneration or a rename). The public constructors
 * funnel into one private constructor, and the field itself comes from a factory, so new and
 * existing fields take the same path. setPk, setGenerateAccessors and the inherited setters must
 * be called before performChange to have any effect.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.generation.GenerateEqualsHelper;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.CreateEjbUtil;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesPropertiesDialog;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.StableElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.Nullable;

public class CmpFieldUpdater extends JavaeeFieldUpdater<CmpField> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.CmpFieldUpdater");

  private static final String JAVA_LANG_OBJECT = "java.lang.Object";
  /**
   * Primary-key state when the updater was built; performChange compares it with myPk to pick one
   * of the key transitions.
   */
  private final boolean myWasPk;
  private boolean myPk;
  private boolean myLocalGetter;
  /**
   * Accessor flags: each one decides whether updateGetter/updateSetter generates the accessor in
   * the local or remote interface.
   */
  private boolean myRemoteGetter;
  private boolean myLocalSetter;
  private boolean myRemoteSetter;
  /**
   * Asked for the composite key class name and for the equals/hashCode confirmation.
   */
  private final EjbUserResponse myResponse;

  /**
   * New field: the factory adds a CMP field to the bean only when create() is called, which
   * happens inside performChange's write command; old name and type are null and the field was
   * never a key.
   */
  public CmpFieldUpdater(EntityBean parent, String description, String newName, PsiType newType, boolean pk,
                         boolean lg, boolean ls, boolean rg, boolean rs, EjbUserResponse response) {
    this(() -> parent.addCmpField(), parent, description, null, newName, null, newType, false, pk, lg, ls, rg, rs, response);
  }


  /**
   * Existing field: reads its current name, type, key state and which accessors already exist, so
   * old and new values start equal until setters change them.
   */
  public CmpFieldUpdater(final CmpField field, EjbUserResponse response) {
    this(() -> field, (EntityBean)CommonModelManager.getInstance().getDomElement(field.getEntityBean()), null, (String)field.getFieldName().getValue(), EjbUtil.findType(field), EjbUtil.isPK(field),
         CmpFieldUtil.hasLocalGetter(field), CmpFieldUtil.hasLocalSetter(field), CmpFieldUtil.hasRemoteGetter(field), CmpFieldUtil.hasRemoteSetter(field), response);
  }

  /**
   * Copies name, type and key flag into both the old and the new slots.
   */
  private CmpFieldUpdater(Factory<CmpField> factory, EntityBean parent, String description, String  name,
                          PsiType type, boolean pk, boolean lg, boolean ls, boolean rg, boolean rs, EjbUserResponse response) {
    this(factory, parent, description, name, name, type, type, pk, pk, lg, ls, rg, rs, response);
  }

  private CmpFieldUpdater(Factory<CmpField> factory, EntityBean parent, String description, String oldName, String newName, PsiType oldType,
                          PsiType newType, boolean wasPk, boolean pk, boolean lg, boolean ls, boolean rg, boolean rs, EjbUserResponse response) {
    // The superclass takes its arguments in a different order (oldName, description, newType,
    // newName, oldType), so keep them aligned when editing this call.
    super(factory, parent, oldName, description, newType, newName, oldType);
    myLocalGetter = lg;
    myLocalSetter = ls;
    myPk = pk;
    myRemoteGetter = rg;
    myRemoteSetter = rs;
    myWasPk = wasPk;
    myResponse = response;
  }

  public void setPk(boolean pk) {
    myPk = pk;
  }

  public void setGenerateAccessors(boolean lg, boolean rg, boolean ls, boolean rs) {
    myLocalGetter = lg;
    myRemoteGetter = rg;
    myLocalSetter = ls;
    myRemoteSetter = rs;
  }

  /**
   * Returns the changed CMP field, re-read through a stable copy because the key work can rewrite
   * the DOM after the field is created.
   */
  public final CmpField performChange() {
    // Each Ref holds at most one task and a later set replaces the earlier one; postRunnable may
    // also be set while runnable runs inside the command, which still works because it is only
    // read after the command ends.
    final Ref<ThrowableRunnable<IncorrectOperationException>> runnable = Ref.create(null);
    final Ref<ThrowableRunnable<IncorrectOperationException>> postRunnable = Ref.create(null);

    final String typeName = getNewType();
    final String oldName = getOldName();
    final String newName = getNewName();

    final GenericDomValue<com.intellij.javaee.model.common.ejb.CmpField> primkeyField = getParent().getPrimkeyField();

    // Four cases: becomes a key, stops being a key, stays a key (rename in the key class), or
    // stays a non-key (no key work).
    if (!myWasPk) { // was not pk
      if (myPk) {
        final List<com.intellij.javaee.model.common.ejb.CmpField> existingsFields = EjbUtil.getPkFields(getParent());
        // No key fields yet, so this field becomes the simple key: the primkey-field names it and
        // the key class becomes its type.
        if (existingsFields.size() == 0) {
          runnable.set(() -> {
            primkeyField.setStringValue(newName);
            setPrimaryKeyClass(typeName);
          });
        }
        else if (existingsFields.size() == 1) { // change to composite
          // ask name and create class
          final String newClassName = myResponse.getNewPKClassName(getParent());
          // A null name means the user declined, so no key work is queued, though the field itself
          // is still created or updated.
          if (newClassName != null) {
            final com.intellij.javaee.model.common.ejb.CmpField pkField = existingsFields.get(0);
            final PsiType existingFieldType = EjbUtil.findType(pkField);
            final String existingFieldName = pkField.getFieldName().getValue();
            runnable.set(() -> {
              // Switching from a simple key to a composite one: the primkey-field is dropped, the
              // key class is set to the chosen name, and the class is created from the default
              // template when it does not resolve yet.
              primkeyField.undefine();
              setPrimaryKeyClass(newClassName);

              PsiClass targetPkClass = getParent().getPrimKeyClass().getValue();
              if (targetPkClass == null) {
                final PsiDirectory baseDir = getCompositePrimaryClassBaseDirectory(newClassName);
                if (baseDir != null) {
                  final EjbDataHolder holder = new EjbDataHolder(getParent());
                  //noinspection HardCodedStringLiteral
                  targetPkClass = holder
                    .createClass(newClassName, "#DEFAULT_CLASS_TEMPLATE", baseDir);
                }
              }

              // Compiled classes cannot be edited; otherwise the class becomes Serializable and
              // gets public fields for both the old key field and the new one.
              if (targetPkClass != null &&
                  !(targetPkClass instanceof PsiCompiledElement)) {
                PsiClass aClass = targetPkClass;
                if (FileModificationService.getInstance().preparePsiElementForWrite(aClass)) {
                  CreateEjbUtil.implementClass(targetPkClass, "java.io.Serializable");
                  addFieldToPKClass(aClass, existingFieldName,
                                    existingFieldType);
                  addFieldToPKClass(aClass, newName, typeName == null ? null : JavaPsiFacade.getInstance(
                    aClass.getProject()).getElementFactory().createTypeFromText(typeName, aClass));
                  queueRegenerateEqualsHashCode(postRunnable);
                }
              }
            });
          }
        }
        else {
          // Two or more key fields mean a composite class already exists, so only the new field is
          // added to it.
          runnable.set(() -> {
            final PsiClass targetPkClass = getParent().getPrimKeyClass().getValue();
            if (targetPkClass != null &&
                FileModificationService.getInstance().preparePsiElementForWrite(targetPkClass)) {
              addFieldToPKClass(targetPkClass, newName, typeName == null ? null : JavaPsiFacade.getInstance(
                targetPkClass.getProject()).getElementFactory().createTypeFromText(typeName, targetPkClass));
              queueRegenerateEqualsHashCode(postRunnable);
            }
          });
        }
      }
    }
    else { // was pk field
      final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
      if (!myPk) { // is not pk now
        if (pkClass != null && newName != null) {
          runnable.set(() -> {
            // If the primkey-field names this field, it was the simple key: the primkey-field is
            // removed and the key class resets to the code-style default. Otherwise it is a member
            // of the composite class and is removed from it.
            if (newName.equals(primkeyField.getStringValue())) {
              primkeyField.undefine();
              final JavaeeCodeStyleSettings javaeeSettings =
                CodeStyleSettingsManager.getSettings(getParent().getManager().getProject())
                        .getCustomSettings(JavaeeCodeStyleSettings.class);
              getParent().getPrimKeyClass().setStringValue(javaeeSettings.ENTITY_PK_CLASS);
            }
            else if (!(pkClass instanceof PsiCompiledElement) &&
                     FileModificationService.getInstance().preparePsiElementForWrite(pkClass)) {
              deleteField(pkClass, oldName);
              // With one key field left after the deletion, the composite class collapses back
              // into a simple key; with more, equals/hashCode are regenerated.
              final int pkFieldCount = EjbUtil.getPkFields(getParent()).size();
              if (pkFieldCount == 1) {
                tryToRemovePrimaryKeyClass();
              } else if (pkFieldCount > 1) {
                queueRegenerateEqualsHashCode(postRunnable);
              }
            }
          });
        }
      }
      else if (pkClass != null) { // is pk now and was pk before
        // Still a key: the matching field in the key class (superclasses searched too) is renamed
        // after the command, but only when it is in the project.
        PsiField field = pkClass.findFieldByName(oldName, true);
        if (field != null && pkClass.getManager().isInProject(field)) {
          postRunnable.set(() -> new RenameProcessor(getParent().getManager().getProject(), field, newName, false, false).run());
        }
      }
    }

    final Project project = getParent().getManager().getProject();
    final StableElement<CmpField> field = WriteCommandAction.writeCommandAction(project, getParent().getContainingFile()).compute(() -> {
      // For a new field this create() call is what adds it to the bean, so it must run inside the
      // write command.
      final CmpField field1 = getFactory().create();
      final StableElement<CmpField> result = field1.createStableCopy();

      // update pk field name if needed
      final boolean wasPrimKeyField = field1.equals(primkeyField.getValue());

      field1.getFieldName().setValue(newName);
      // Re-points the primkey-field at the renamed element and sets the key class to the new type
      // when one is given.
      if (wasPrimKeyField) {
        primkeyField.setValue(field1);
        final String value = getNewType();
        if (value != null) {
          getParent().getPrimKeyClass().setStringValue(value);
        }
      }
      JavaeeUtil.setDescription(field1, getDescription());

      // CMP 1.x beans hold their fields as Java fields of the bean class, so one is added there as
      // well.
      if (getParent().getCmpVersion().getValue() == CmpVersion.CmpVersion_1_X) {
        createProperty();
      }
      updatePropertyGetters();
      updatePropertySetters();
      // Key work runs last in the command, after the field and its accessors are updated.
      runRunnable(runnable);
      return result;
    });

    // Runs outside the command because regenerateEqualsAndHashCode shows a dialog and opens its
    // own write command.
    runRunnable(postRunnable);

    return field.getWrappedElement();
  }

  /**
   * An IncorrectOperationException is logged, not rethrown, so performChange still returns the
   * field.
   */
  private static void runRunnable(final Ref<ThrowableRunnable<IncorrectOperationException>> runnable) {
    ThrowableRunnable<IncorrectOperationException> task = runnable.get();
    if (task != null) {
      try {
        task.run();
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Replaces any earlier post task, such as a queued rename.
   */
  private void queueRegenerateEqualsHashCode(final Ref<ThrowableRunnable<IncorrectOperationException>> postRunnable) {
    postRunnable.set(() -> regenerateEqualsAndHashCode());
  }

  /**
   * The PsiClass is read before setPkField rewrites the key class name; it is deleted only when no
   * other DOM value resolves to it.
   */
  private void tryToRemovePrimaryKeyClass() throws IncorrectOperationException {
    final String pkClassName = getParent().getPrimKeyClass().getStringValue();
    PsiClass psiClass = null;
    if (pkClassName != null && !pkClassHasAnotherUsages()) {
      psiClass = getParent().getPrimKeyClass().getValue();
    }

    List<com.intellij.javaee.model.common.ejb.CmpField> pkFields = EjbUtil.getPkFields(getParent());
    if (pkFields.size() == 1) {
      setPkField(pkFields.get(0));
    }

    if(psiClass != null && FileModificationService.getInstance().preparePsiElementForWrite(psiClass)) {
      psiClass.delete();
    }
  }

  /**
   * Makes the given field the simple key: the key class becomes its type (also fixing
   * findByPrimaryKey signatures) and the primkey-field points at it.
   */
  public final void setPkField(com.intellij.javaee.model.common.ejb.CmpField pkField) {
    final PsiType type = EjbUtil.findType(pkField);
    if (type != null) {
      setPrimaryKeyClass(type.getCanonicalText());
    }
    getParent().getPrimkeyField().setValue(pkField);
  }

  /**
   * Walks the whole DOM tree from its root. Each GenericDomValue other than this bean's key-class
   * value is a leaf that counts when it resolves to the same PsiClass instance; other elements
   * recurse into their children. The walk stops as soon as a match is found.
   */
  private boolean pkClassHasAnotherUsages() {
    final GenericDomValue<PsiClass> genericDomValue = getParent().getPrimKeyClass();
    final PsiClass pkClass = genericDomValue.getValue();
    if (pkClass == null) return false;
    final boolean[] result = {false};

    final DomElement domElement = DomUtil.getRoot(getParent());
    domElement.accept(new DomElementVisitor() {
      public void visitDomElement(DomElement element) {
        if (result[0]) return;
        if (genericDomValue != element && element instanceof GenericDomValue) {
          final GenericDomValue domValue = (GenericDomValue)element;
          final Object value = domValue.getValue();
          if (value == pkClass) {
            result[0] = true;
          }
        }
        else {
          element.acceptChildren(this);
        }
      }
    });
    return result[0];
  }

  /**
   * Uses the directory of the first required bean class that resolves, or null when none does.
   */
  @Nullable
  private PsiDirectory getBaseDir() {
    for (Pair<PsiClass, String> pair : EjbClassesPropertiesDialog.collectRequiredClasses(getParent())) {
      final PsiClass psiClass = pair.first;
      if (psiClass != null) {
        return psiClass.getContainingFile().getParent();
      } 
    }
    return null;
  }

  /**
   * With exactly one key field there is no composite class to update; otherwise, after the user
   * confirms, equals(Object) and hashCode are deleted and regenerated over every field of the key
   * class.
   */
  private void regenerateEqualsAndHashCode() {
    if (EjbUtil.getPkFields(getParent()).size() == 1) return;
    final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
    if (pkClass == null) return;
    if (myResponse.showYesNoDialog(
      J2EEBundle.message("confirmation.text.regenerate.equals.and.hashcode.for.class", pkClass.getQualifiedName()),
      J2EEBundle.message("message.title.primary.key.class.changed"),
      Messages.getQuestionIcon()) != Messages.YES) {
      return;
    }

    // java.lang.Object is needed to build the equals(Object) parameter type that deleteMethod
    // matches.
    final PsiClass object = JavaPsiFacade.getInstance(pkClass.getProject()).findClass(JAVA_LANG_OBJECT, pkClass.getResolveScope());
    if (object == null) {
      reportObjectNotFound();
      return;
    }

    WriteCommandAction.writeCommandAction(pkClass.getProject()).run(() -> {
      deleteMethod(pkClass, "equals", JavaPsiFacade.getInstance(
        pkClass.getProject()).getElementFactory().createType(object));
      deleteMethod(pkClass, "hashCode");
      final PsiField[] fields = pkClass.getFields();
      new GenerateEqualsHelper(pkClass.getProject(), pkClass, fields, fields, PsiField.EMPTY_ARRAY, false).executeWithDefaultTemplateWhenNotApplicable();
    });
  }

  /**
   * Without a bean class directory, the module's root-package directory is used. Otherwise the
   * package directory is found or created next to it and then walked up to its source root.
   * Example: "a.b.Key" gives package "a.b", so the a/b directory is walked up two levels.
   */
  @Nullable
  private PsiDirectory getCompositePrimaryClassBaseDirectory(final String newClassName) throws IncorrectOperationException {
    final PsiDirectory baseDir0 = getBaseDir();
    PsiDirectory baseDir = baseDir0;
    final Module module = getParent().getModule();
    if (baseDir == null) {
      baseDir = PackageUtil.findOrCreateDirectoryForPackage(module, "", null, false);
    }
    else {
      final String packageName = ClassUtil.extractPackageName(newClassName);
      baseDir = PackageUtil.findOrCreateDirectoryForPackage(module, packageName, baseDir, false);
      if (baseDir != null) {
        baseDir = goToSourceDir(baseDir, packageName);
      }
    }
    return baseDir;
  }

  private static PsiClassType createPsiType(final PsiClass aClass) {
    return JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createType(aClass);
  }

  /**
   * The signatures are fixed before the name is stored, because fixFindByPrimaryKeySignatureIn
   * compares parameters against the current key class name.
   */
  private void setPrimaryKeyClass(final String newClassName) {
    try {
      fixFindByPrimaryKeySignatureIn(getParent().getHome().getValue(), newClassName);
      fixFindByPrimaryKeySignatureIn(getParent().getLocalHome().getValue(), newClassName);
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }

    getParent().getPrimKeyClass().setStringValue(newClassName);
  }

  /**
   * Does nothing when the type is null or a field of that name already exists, inherited ones
   * included, so repeated calls add no duplicates.
   */
  private static void addFieldToPKClass(final PsiClass pkClass, final String name, final PsiType type)
    throws IncorrectOperationException {
    if (type == null) return;
    if (pkClass.findFieldByName(name, true) != null) return;
    final PsiManager psiManager = pkClass.getManager();
    final PsiElementFactory factory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
    final PsiField newField = factory.createField(name, type);
    PsiUtil.setModifierProperty(newField, PsiModifier.PUBLIC, true);
    pkClass.add(newField);
  }

  /**
   * Climbs one directory per package segment, innermost first. For "a.b" the names become [b, a],
   * so the start must be package b with parent a; any mismatch or missing package returns null. An
   * empty name has no segments and returns the directory unchanged.
   */
  @Nullable
  private static PsiDirectory goToSourceDir(PsiDirectory baseDir, final String packageName) {
    if (packageName == null) return null;
    final List<String> names = new ArrayList<>();

    final StringTokenizer stringTokenizer = new StringTokenizer(packageName, ".");
    while (stringTokenizer.hasMoreTokens()) {
      names.add(stringTokenizer.nextToken());
    }
    Collections.reverse(names);
    for (String name : names) {
      if (baseDir == null) return null;
      final PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(baseDir);
      if (aPackage == null) return null;
      if (!Comparing.equal(name, aPackage.getName(), true)) return null;
      baseDir = baseDir.getParent();
    }

    return baseDir;
  }

  private static void reportObjectNotFound() {
    Messages.showErrorDialog(
      J2EEBundle.message("message.text.class.not.fount.in.project", JAVA_LANG_OBJECT),
      J2EEBundle.message("message.title.class.not.found", JAVA_LANG_OBJECT));
  }

  /**
   * Only single-parameter findByPrimaryKey methods declared in the interface itself whose
   * parameter type text equals the current key class are changed; the parameter keeps its name and
   * gets the new type, resolved in the project's all-scope.
   */
  private void fixFindByPrimaryKeySignatureIn(PsiClass interfaceClass, final String newPrimaryKeyClass) throws IncorrectOperationException {
    if (interfaceClass == null || newPrimaryKeyClass == null) return;
    final String pkClass = getParent().getPrimKeyClass().getStringValue();
    if (pkClass == null) return;

    for (PsiMethod method : interfaceClass.findMethodsByName("findByPrimaryKey", false)) {
      PsiParameter[] parameters = method.getParameterList().getParameters();
      if (parameters.length != 1) continue;
      PsiParameter parameter = parameters[0];
      final String parameterTypeText = parameter.getType().getCanonicalText();
      if (Comparing.equal(parameterTypeText, pkClass)) {
        final PsiElementFactory factory = JavaPsiFacade.getInstance(parameter.getProject()).getElementFactory();
        PsiType type = factory.createTypeByFQClassName(
          newPrimaryKeyClass,
          GlobalSearchScope.allScope(getParent().getManager().getProject())
        );
        parameter.replace(factory.createParameter(parameter.getName(), type));
      }
    }
  }

  /**
   * The bean class always gets the getter; the local and remote interfaces get it only when their
   * flags are set, and the second argument marks the remote one.
   */
  private void updatePropertyGetters() throws IncorrectOperationException {
    updateGetter(getParent().getEjbClass().getValue(), false, true);
    updateGetter(getParent().getLocal().getValue(), false, myLocalGetter);
    updateGetter(getParent().getRemote().getValue(), true, myRemoteGetter);
  }

  private void updatePropertySetters() throws IncorrectOperationException {
    updateSetter(getParent().getEjbClass().getValue(), false, true);
    updateSetter(getParent().getLocal().getValue(), false, myLocalSetter);
    updateSetter(getParent().getRemote().getValue(), true, myRemoteSetter);
  }

  /**
   * Adds a public field of the new type to the bean class unless the class already declares one
   * with that name; nothing happens when name, type or bean class is missing.
   */
  private void createProperty() throws IncorrectOperationException {
    final PsiClass ejbClass = getParent().getEjbClass().getValue();
    final String newType = getNewType();
    if (getNewName() == null || newType == null || ejbClass == null) return;
    if (ejbClass.findFieldByName(getNewName(), false) == null) {
      final PsiElementFactory factory = JavaPsiFacade.getInstance(ejbClass.getProject()).getElementFactory();
      final PsiField psiField = factory.createField(getNewName(), factory.createTypeFromText(newType, ejbClass));
      PsiUtil.setModifierProperty(psiField, PsiModifier.PUBLIC, true);
      ejbClass.add(psiField);
    }
  }
}
