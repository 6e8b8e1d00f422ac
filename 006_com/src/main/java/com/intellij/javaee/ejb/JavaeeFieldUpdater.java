/*
 * Keeps the getter and setter that mirror an entity bean field in step with a change to that
 * field's name or type. The old and new names and types are held as canonical type text. For each
 * target class, prototype accessor methods are built from that text. updateMethod then finds the
 * old accessor among the class's own methods and does one of three things: it adds the new
 * accessor, it deletes the old one, or it runs a change-signature refactoring when the name,
 * return type or parameters differ. Accessors become abstract unless the parent bean uses CMP 1.x
 * and the target is a class, and remote targets also declare RemoteException.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.changeSignature.ChangeSignatureProcessor;
import com.intellij.refactoring.changeSignature.ParameterInfoImpl;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFieldUpdater<T extends JavaeeDomModelElement> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.JavaeeFieldUpdater");
  private final String myOldName;
  private final String myOldType;
  private String myNewName;
  private String myNewType;
  private String myDescription;
  private final Factory<T> myFactory;
  private final EntityBean myParent;
  /**
   * Caches the refactoring processor's own covariant-overriders answer on first use, so every
   * later processor this updater creates reuses that first answer across getter and setter
   * updates.
   */
  private Boolean myProcessCovariantOverriders;

  protected JavaeeFieldUpdater(Factory<T> factory, EntityBean parent, String name, String description, final PsiType type) {
    // Old and new name and type are equal here, so both prototypes match and updateMethod only
    // adds a missing accessor (shouldBe true) or deletes an existing one (shouldBe false).
    this(factory, parent, name, description, type, name, type);
  }

  protected JavaeeFieldUpdater(Factory<T> factory, EntityBean parent, String oldName, String description, final PsiType newType, String newName, final PsiType oldType) {
    myOldName = oldName;
    myDescription = description;
    // Types are kept as text and re-parsed against each target class in the prototype builders; a
    // null new type makes updateGetter and updateSetter return without doing anything.
    myNewType = newType == null ? null : newType.getCanonicalText();
    myFactory = factory;
    myNewName = newName;
    myOldType = oldType == null ? null : oldType.getCanonicalText();

    // getParent and shouldBeAbstract read this stable copy, not the element passed in.
    myParent = parent.createStableCopy();
  }

  public void setDescription(final String description) {
    myDescription = description;
  }

  public void setNewName(final String newName) {
    myNewName = newName;
  }

  public void setNewType(final PsiType newType) {
    myNewType = newType == null ? null : newType.getCanonicalText();
  }

  public Factory<T> getFactory() {
    return myFactory;
  }

  public EntityBean getParent() {
    return myParent;
  }

  protected static void deleteField(PsiClass pkClass, String name) throws IncorrectOperationException {
    // The lookup includes inherited fields; the field is deleted only when it is in the project
    // and its file can be made writable, otherwise it is left in place without error.
    PsiField field = pkClass.findFieldByName(name, true);
    if (field != null) {
      if (field.getManager().isInProject(field) && FileModificationService.getInstance().prepareFileForWrite(field.getContainingFile())) {
        field.delete();
      }
    }
  }

  protected static void deleteMethod(PsiClass pkClass, @NonNls String name, PsiType... parameterTypes) throws IncorrectOperationException {
    // The signature has only a name and parameter types, and the lookup ignores inherited methods,
    // so only a method declared in pkClass itself can be deleted.
    MethodSignature equalsSignature = MethodSignatureUtil.createMethodSignature(name, parameterTypes, PsiTypeParameter.EMPTY_ARRAY, PsiSubstitutor.EMPTY);
    final PsiMethod equals = MethodSignatureUtil.findMethodBySignature(pkClass, equalsSignature, false);
    if (equals != null) {
      equals.delete();
    }
  }

  public final void updateGetter(@Nullable final PsiClass source, final boolean isRemote, boolean shouldBe) throws IncorrectOperationException {
    // If the old name or type is unknown, no old prototype exists, so updateMethod can only add
    // the new accessor.
    if (source == null || myNewName == null || myNewType == null) return;
    updateMethod(source, (myOldName == null || myOldType == null) ? null : getGetterPrototype(source, myOldName, myOldType, isRemote),
                 getGetterPrototype(source, myNewName, myNewType, isRemote), shouldBe);
  }

  public final void updateSetter(@Nullable final PsiClass source, final boolean isRemote, boolean shouldBe) throws IncorrectOperationException {
    if (source == null || myNewName == null || myNewType == null) return;
    updateMethod(source, (myOldName == null || myOldType == null) ? null : getSetterPrototype(source, myOldName, myOldType, isRemote),
                 getSetterPrototype(source, myNewName, myNewType, isRemote), shouldBe);
  }

  @NotNull
  private PsiMethod getGetterPrototype(final @NotNull PsiClass context, String name, @NotNull final String type, final boolean isRemote) throws IncorrectOperationException {
    PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    final PsiType psiType = factory.createTypeFromText(type, context);
    final PsiMethod method = factory.createMethod(JavaeeUtil.suggestGetterName(name), psiType);
    // A concrete getter gets a "return name;" body; an abstract one keeps no body, since
    // tuneAccessorMethod deletes it again.
    if (!shouldBeAbstract(context)) {
      final PsiCodeBlock body = method.getBody();
      if (body != null) {
        body.add(factory.createStatementFromText("return " + name + ";", null));
      }
    }
    return tuneAccessorMethod(isRemote, method, context);
  }

  @NotNull
  private PsiMethod getSetterPrototype(@NotNull final PsiClass context, String name, final String type, final boolean isRemote) throws IncorrectOperationException {
    PsiManager psiManager = context.getManager();
    // The name becomes both the parameter name and the field reference in the body, so it must be
    // a valid identifier.
    LOG.assertTrue(PsiNameHelper.getInstance(psiManager.getProject()).isIdentifier(name));
    PsiElementFactory factory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
    final PsiMethod method = factory.createMethod(JavaeeUtil.suggestSetterName(name), PsiType.VOID);
    method.getParameterList().add(factory.createParameter(name, factory.createTypeFromText(type, context)));
    if (!shouldBeAbstract(context)) {
      final PsiCodeBlock body = method.getBody();
      if (body != null) {
        // The parameter has the field's name and shadows the field, so the "this." qualifier is
        // what reaches the field.
        body.add(JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory().createStatementFromText("this." + name + " = " + name + ";", null));
      }
    }
    return tuneAccessorMethod(isRemote, method, context);
  }

  @NotNull
  protected PsiMethod tuneAccessorMethod(final boolean isRemote, @NotNull final PsiMethod method, final PsiClass context) throws IncorrectOperationException {
    if (isRemote) {
      PsiUtil.addException(method, "java.rmi.RemoteException");
    }
    // The abstract modifier and the body removal go together; an abstract method with a body would
    // not compile.
    if (shouldBeAbstract(context)) {
      PsiUtil.setModifierProperty(method, PsiModifier.ABSTRACT, true);
      final PsiCodeBlock body = method.getBody();
      if (body != null) {
        body.delete();
      }
    }
    return method;
  }

  private boolean shouldBeAbstract(final PsiClass context) {
    // Only CMP 1.x beans get concrete accessors, and only in classes. For example, a CMP 2.x bean
    // class gets an abstract getter with no body, while a CMP 1.x bean class gets "return name;".
    return getParent().getCmpVersion().getValue() != CmpVersion.CmpVersion_1_X || context.isInterface();
  }


  private void updateMethod(PsiClass source, @Nullable PsiMethod oldMethodPrototype, @NotNull PsiMethod newMethodPrototype, final boolean shouldBe) throws IncorrectOperationException {
    // If the containing file cannot be made writable, the method returns with no change.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(source)) return;
    
    // The old accessor is looked up by its old signature, among the class's own declarations only.
    final PsiMethod existingMethod = oldMethodPrototype == null ? null : source.findMethodBySignature(oldMethodPrototype, false);
    if (existingMethod == null) {
      // The new accessor is added only if no method with the new signature exists, inherited ones
      // included. When there is no old accessor and shouldBe is false, nothing happens.
      if (source.findMethodBySignature(newMethodPrototype, true) == null) {
        if (shouldBe) {
          source.add(newMethodPrototype);
        }
      }
      return;
    }
    if (!shouldBe) {
      existingMethod.delete();
      return;
    }

    // The old parameter info is captured before the prototype's parameter name is altered below,
    // and it comes from existingMethod, which that change does not touch.
    final ParameterInfoImpl[] oldParameterInfo = ParameterInfoImpl.fromMethod(existingMethod);
    final PsiParameter[] oldParameters = existingMethod.getParameterList().getParameters();
    final PsiParameter[] newParameters = newMethodPrototype.getParameterList().getParameters();
    // The new prototype takes the existing parameter's name, so a differing name alone does not
    // trigger a refactoring. For example, existing setTitle(String t) against prototype
    // setTitle(String title) becomes setTitle(String t), and the two compare equal when the types
    // match.
    if (oldParameters.length != 0 && newParameters.length != 0) {
      final PsiIdentifier identifier = newParameters[0].getNameIdentifier();
      assert identifier != null;
      identifier.replace(oldParameters[0].getNameIdentifier());
    }
    final ParameterInfoImpl[] newParameterInfo = ParameterInfoImpl.fromMethod(newMethodPrototype);
    // The refactoring runs only if the return type, the name or the parameter infos differ. It
    // makes the method public and applies the new name, return type and parameters through
    // ChangeSignatureProcessor.
    if (!Comparing.equal(newMethodPrototype.getReturnType(), existingMethod.getReturnType()) ||
        !Comparing.strEqual(existingMethod.getName(), newMethodPrototype.getName()) ||
        !Arrays.asList(oldParameterInfo).equals(Arrays.asList(newParameterInfo))) {
      final ChangeSignatureProcessor changeSignatureProcessor = new ChangeSignatureProcessor(source.getProject(), existingMethod, false, PsiModifier.PUBLIC,
                                                                                             newMethodPrototype.getName(), newMethodPrototype.getReturnType(), newParameterInfo) {
        @Override
        protected boolean isProcessCovariantOverriders() {
          if (JavaeeFieldUpdater.this.myProcessCovariantOverriders == null) {
            JavaeeFieldUpdater.this.myProcessCovariantOverriders = super.isProcessCovariantOverriders();
          }
          return JavaeeFieldUpdater.this.myProcessCovariantOverriders.booleanValue();
        }
      };
      changeSignatureProcessor.run();
    }

  }

  @Nullable
  public static PsiType findType(String name, Project project) {
    try {
      PsiType type = JavaPsiFacade.getInstance(project).getElementFactory().createTypeFromText(name, null);
      if (type instanceof PsiPrimitiveType) return type;
      if (type instanceof PsiArrayType) {
        final PsiType componentType = ((PsiArrayType)type).getComponentType();
        if (componentType == null || findType(componentType.getCanonicalText(), project) == null) return null;
        return type;
      }
      if (type instanceof PsiClassType) {
        if (((PsiClassType)type).resolve() == null) return null;
        return type;
      }
    }
    catch (IncorrectOperationException e) {
      return null;
    }
    return null;
  }

  public String getOldName() {
    return myOldName;
  }

  public String getNewName() {
    return myNewName;
  }

  @Nullable
  public String getNewType() {
    return myNewType;
  }

  public String getDescription() {
    return myDescription;
  }
}
