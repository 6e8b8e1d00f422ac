/*
 * Exposes AspectJ inter-type declarations as extra PSI members of the Java classes they target.
 * getAugments delegates to getAjAugments, which works only on classes and only while a cached
 * project-wide check finds .aj sources. Candidates come from stub indexes keyed by the target's
 * short class name and are kept only if their referenced class is the same class. Enums get
 * nothing. Interfaces take abstract methods and fields directly, while concrete inter-type methods
 * become light methods owned by the interface or by classes implementing it. A no-arg constructor
 * is synthesized when only parameterized inter-type constructors exist.
 */
package com.intellij.lang.aspectj.augment;

import com.intellij.lang.aspectj.AjFileType;
import com.intellij.lang.aspectj.index.stub.AjInterTypeClassIndex;
import com.intellij.lang.aspectj.index.stub.AjInterTypeFieldIndex;
import com.intellij.lang.aspectj.index.stub.AjInterTypeMethodIndex;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.search.AjSourceFilterScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.augment.PsiAugmentProvider;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjPsiAugmentProvider extends PsiAugmentProvider {

  @NotNull
  @Override
  public <Psi extends PsiElement> List<Psi> getAugments(@NotNull PsiElement element, @NotNull Class<Psi> type) {
    return getAjAugments(element, type);
  }

  @NotNull
  public static <Psi extends PsiElement> List<Psi> getAjAugments(@NotNull PsiElement element, @NotNull Class<Psi> type) {
    // Elements that are not classes, and projects without AspectJ sources, return an empty list
    // without querying any index.
    if (element instanceof PsiClass && hasAspectJ(element.getProject())) {
      return getClassAugments((PsiClass)element, type);
    }
    return Collections.emptyList();
  }

  private static boolean hasAspectJ(@NotNull Project project) {
    // The flag is cached per project and recomputed after any PSI modification, because it depends
    // on the MODIFICATION_COUNT tracker.
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> CachedValueProvider.Result
      .create(FileTypeIndex.containsFileOfType(AjFileType.INSTANCE, new AjSourceFilterScope(project)),
              PsiModificationTracker.MODIFICATION_COUNT));
  }

  @NotNull
  private static <Psi extends PsiElement> List<Psi> getClassAugments(@NotNull PsiClass aClass, @NotNull Class<Psi> type) {
    List<Psi> augments = ContainerUtil.newArrayList();
    // Anonymous classes skip their own lookup and receive only methods from their base interface.
    // Interfaces skip the implements-based pass.
    if (!aClass.isEnum()) {
      if (!(aClass instanceof PsiAnonymousClass)) {
        addClassAugments(augments, aClass, type);
      }
      if (!aClass.isInterface()) {
        addInterfaceAugments(augments, aClass, type);
      }
    }

    return augments;
  }

  private static <Psi extends PsiElement> void addClassAugments(Collection<Psi> augments, PsiClass aClass, Class<Psi> type) {
    // Candidates are found by short name only, so the filter drops declarations aimed at a
    // same-named class in another package.
    Collection<PsiInterTypeDeclaration> declarations = filterApplicableDeclarations(aClass, getCandidates(type, aClass.getName(), aClass.getProject()));
    if (declarations.isEmpty()) {
      return;
    }

    boolean isInterface = aClass.isInterface();

    for (PsiInterTypeDeclaration declaration : declarations) {
      // On an interface, a declaration is added directly only if it is an explicitly abstract
      // method or fields are being requested. Concrete methods are handled in the next block.
      if (isInterface && !isAbstractMethod(declaration) && type != PsiField.class) {
        continue;
      }

      @SuppressWarnings("unchecked") Psi psi = (Psi)declaration;
      augments.add(psi);
    }

    // Each concrete inter-type method on an interface becomes a light method owned by the
    // interface. It is skipped if its signature matches an added augment, a method declared in the
    // class, or a method found through the superinterfaces.
    if (isInterface && type == PsiMethod.class) {
      List<PsiMethod> ownMethods = null;

      declare:

      for (PsiInterTypeDeclaration declaration : declarations) {
        if (isAbstractMethod(declaration)) {
          continue;
        }

        MethodSignature candidateSignature = ((PsiMethod)declaration).getSignature(PsiSubstitutor.EMPTY);

        for (Psi augment : augments) {
          if (candidateSignature.equals(((PsiMethod)augment).getSignature(PsiSubstitutor.EMPTY))) {
            continue declare;
          }
        }

        if (ownMethods == null) {
          ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        }

        for (PsiMethod ownMethod : ownMethods) {
          if (candidateSignature.equals(ownMethod.getSignature(PsiSubstitutor.EMPTY))) {
            continue declare;
          }
        }

        for (PsiClass parent : aClass.getInterfaces()) {
          // The superinterface search can ask for this class's augments again. On such a recursion
          // the call yields null, so the method counts as not found and is added.
          PsiMethod same = RecursionManager.doPreventingRecursion(aClass, true, () -> parent.findMethodBySignature((PsiMethod)declaration, true));
          if (same != null) {
            continue declare;
          }
        }

        @SuppressWarnings("unchecked") Psi psi = (Psi)new LightInterTypeMethod((PsiInterTypeMethod)declaration, aClass);
        augments.add(psi);
      }
    }


    if (type == PsiMethod.class) {
      // inter-type constructors with parameters suppress the implicit default constructor,
      // so add one back unless a no-arg inter-type constructor or an own constructor exists
      boolean shouldAddCtor = false;
      for (PsiInterTypeDeclaration declaration : declarations) {
        if (!(declaration instanceof PsiMethod)) {
          continue;
        }
        PsiMethod method = (PsiMethod)declaration;
        if (!method.isConstructor()) {
          continue;
        }

        shouldAddCtor = true;
        // Parameterized constructors set the flag, and any no-arg inter-type constructor clears it
        // and stops the scan. For example, Foo(int) and Foo(String) alone give true, while adding
        // Foo() gives false.
        if (method.getParameterList().getParametersCount() == 0) {
          shouldAddCtor = false;
          break;
        }
      }

      if (shouldAddCtor) {
        List<PsiMethod> ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        // Any constructor the class declares itself, with or without parameters, blocks the
        // synthetic one.
        shouldAddCtor = !ContainerUtil.exists(ownMethods, m -> isConstructorMethod(m));

        if (shouldAddCtor) {
          PsiElementFactory factory = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory();
          // For class Foo, this parses "public Foo() {}". Since the constructor has no source, the
          // light wrapper navigates to the class itself.
          PsiMethod method = factory.createMethodFromText("public " + aClass.getName() + "() {}", aClass);

          @SuppressWarnings("unchecked") Psi psi = (Psi)new LightMethod(aClass.getManager(), method, aClass) {
            @NotNull
            @Override
            public PsiElement getNavigationElement() {
              return aClass.getNavigationElement();
            }
          };
          augments.add(psi);
        }
      }
    }
  }

  private static <Psi extends PsiElement> void addInterfaceAugments(Collection<Psi> augments, PsiClass aClass, Class<Psi> type) {
    if (type != PsiMethod.class) {
      return;
    }

    // Only the anonymous class's base type or the directly implemented interfaces are examined;
    // superclasses are not walked.
    PsiClassType[] baseTypes = aClass instanceof PsiAnonymousClass ? new PsiClassType[]{((PsiAnonymousClass)aClass).getBaseClassType()} : aClass.getImplementsListTypes();
    Project project = aClass.getProject();

    for (PsiClassType candidateType : baseTypes) {
      assert candidateType != null : "class=" + aClass + " bases=" + Arrays.toString(baseTypes);
      // The index lookup by short name runs before resolve, so base types without candidate
      // declarations are never resolved.
      Collection<? extends PsiInterTypeDeclaration> candidates = getCandidates(PsiMethod.class, candidateType.getClassName(), project);
      if (!candidates.isEmpty()) {
        PsiClass base = candidateType.resolve();
        // Declarations are matched against the interface, but the resulting light methods are
        // owned by aClass.
        if (base != null && base.isInterface()) {
          addInterfaceMethods(augments, aClass, filterApplicableDeclarations(base, candidates));
        }
      }
    }
  }

  private static <Psi extends PsiElement> void addInterfaceMethods(Collection<Psi> augments, PsiClass aClass, Collection<PsiInterTypeDeclaration> declarations) {
    List<PsiMethod> ownMethods = null;
    declare:
    for (PsiInterTypeDeclaration declaration : declarations) {
      // Only concrete methods are copied into implementors. Abstract ones stay on the interface,
      // and the class's own method with the same signature takes precedence.
      if (isAbstractMethod(declaration)) {
        continue;
      }

      MethodSignature candidateSignature = ((PsiMethod)declaration).getSignature(PsiSubstitutor.EMPTY);
      if (ownMethods == null) {
        ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
      }
      for (PsiMethod ownMethod : ownMethods) {
        if (candidateSignature.equals(ownMethod.getSignature(PsiSubstitutor.EMPTY))) {
          continue declare;
        }
      }

      @SuppressWarnings("unchecked") Psi psi = (Psi) new LightInterTypeMethod((PsiInterTypeMethod) declaration, aClass);
      augments.add(psi);
    }
  }

  private static List<PsiInterTypeDeclaration> filterApplicableDeclarations(PsiClass aClass, Collection<? extends PsiInterTypeDeclaration> rawResults) {
    return ContainerUtil.findAll(rawResults, d -> isApplicableTo(aClass, (PsiInterTypeDeclaration) d));
  }

  /**
   * A null name, or a type other than field, method or class, yields an empty list. Lookups are
   * limited to project scope.
   */
  private static Collection<? extends PsiInterTypeDeclaration> getCandidates(Class<?> type, String className, Project project) {
    if (className != null) {
      GlobalSearchScope scope = ProjectScope.getProjectScope(project);

      if (type == PsiField.class) {
        return AjInterTypeFieldIndex.getInstance().get(className, project, scope);
      }
      else if (type == PsiMethod.class) {
        return AjInterTypeMethodIndex.getInstance().get(className, project, scope);
      }
      else if (type == PsiClass.class) {
        return AjInterTypeClassIndex.getInstance().get(className, project, scope);
      }
    }
    return Collections.emptyList();
  }

  private static boolean isAbstractMethod(@Nullable PsiInterTypeDeclaration member) {
    // Only an explicit abstract keyword counts, so a bodiless interface method without it is
    // treated as concrete here.
    return member instanceof PsiMethod && ((PsiMethod)member).getModifierList().hasExplicitModifier(PsiModifier.ABSTRACT);
  }

  private static boolean isApplicableTo(PsiClass aClass, PsiInterTypeDeclaration declaration) {
    return aClass.isEquivalentTo(declaration.getInterTypeReference().getReferencedClass());
  }

  private static boolean isConstructorMethod(PsiMethod method) {
    return method.isConstructor();
  }
}
