/*
 * Adds AspectJ inter-type declarations to Java classes as extra members whenever the IDE asks a
 * class for augments of a given PSI type. getAugments hands off to getAjAugments, which acts only
 * on classes and only when the project contains an AspectJ file. Candidates come from per-kind
 * stub indexes keyed by the target's short name. They are then narrowed to declarations whose
 * inter-type reference resolves to that same class. Non-abstract methods declared onto an
 * interface become abstract light copies on the interface and bodied light copies on classes that
 * implement it.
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
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.augment.PsiAugmentProvider;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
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
    // Anything other than a PsiClass, or any project without AspectJ sources, gets an empty list,
    // so plain Java projects never reach the index lookups.
    if (element instanceof PsiClass && hasAspectJ(element.getProject())) return getClassAugments((PsiClass)element, type);
    List<Psi> list = Collections.emptyList();
    return list;
  }

  private static boolean hasAspectJ(@NotNull Project project) {
    // The flag is cached on the project with MODIFICATION_COUNT as its dependency, so adding or
    // removing an AspectJ file is seen on the next query after any PSI change.
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      boolean value = FileTypeIndex.containsFileOfType(AjFileType.INSTANCE, new AjSourceFilterScope(project));
      return CachedValueProvider.Result.<Boolean> create(value, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @NotNull
  private static <Psi extends PsiElement> List<Psi> getClassAugments(@NotNull PsiClass aClass, @NotNull Class<Psi> type) {
    List<Psi> augments = new ArrayList<>();
    // Enums get nothing. Anonymous classes have no name to look up, so they skip direct
    // declarations but still get methods through their base type. Interfaces skip the implementer
    // step.
    if (!aClass.isEnum()) {
      if (!(aClass instanceof PsiAnonymousClass)) addClassAugments(augments, aClass, type);
      if (!aClass.isInterface()) addInterfaceAugments(augments, aClass, type);
    }
    return augments;
  }

  private static <Psi extends PsiElement> void addClassAugments(Collection<Psi> augments, PsiClass aClass, Class<Psi> type) {
    Collection<PsiInterTypeDeclaration> declarations = filterApplicableDeclarations(aClass, getCandidates(type, aClass.getName(),
                                                                                                          aClass.getProject()));
    if (declarations.isEmpty()) return;
    final boolean isInterface = aClass.isInterface();
    for (PsiInterTypeDeclaration declaration : declarations) {
      // On a class every matching declaration is added as is. On an interface only abstract
      // methods and fields go in here. Other methods are handled below, and inter-type classes
      // targeting an interface are not added at all.
      if (!isInterface || isAbstractMethod(declaration) || type == PsiField.class) {
        //noinspection unchecked
        augments.add((Psi)declaration);
      }
    }
    // Each non-abstract method declared onto an interface becomes a public abstract
    // LightInterTypeMethod on it. This is skipped when the same signature is already among the
    // augments, declared in the interface body, or found in a superinterface.
    if (isInterface && type == PsiMethod.class) {
      List<PsiMethod> ownMethods = null;
      l2:
      for (PsiInterTypeDeclaration declaration : declarations) {
        if (isAbstractMethod(declaration)) continue;
        MethodSignature candidateSignature = ((PsiMethod)declaration).getSignature(PsiSubstitutor.EMPTY);
        for (Psi augment : augments) {
          if (candidateSignature.equals(((PsiMethod)augment).getSignature(PsiSubstitutor.EMPTY))) continue l2;
        }
        // The interface's own methods are fetched once, lazily, only when some candidate survives
        // the augment comparison.
        if (ownMethods == null) ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        for (PsiMethod ownMethod : ownMethods) {
          if (candidateSignature.equals(ownMethod.getSignature(PsiSubstitutor.EMPTY))) continue l2;
        }
        // The superinterface search runs only when getCircularClass reports no cycle; in a
        // circular hierarchy the method is added without that check.
        if (InheritanceUtil.getCircularClass(aClass) == null) {
          for (PsiClass parent : aClass.getInterfaces()) {
            PsiMethod same = parent.findMethodBySignature((PsiMethod)declaration, true);
            if (same != null) continue l2;
          }
        }
        //noinspection unchecked
        augments.add((Psi)new LightInterTypeMethod((PsiInterTypeMethod)declaration, aClass));
      }
    }
    // For example, with inter-type constructor Foo.new(int) and no zero-argument one, on a class
    // Foo declaring no constructors, a synthetic public Foo() is added so new Foo() still
    // resolves. Any zero-parameter inter-type constructor, or any constructor in the class itself,
    // prevents this.
    if (type == PsiMethod.class) {
      // inter-type constructors with parameters must not hide the implicit default constructor
      boolean shouldAddCtor = false;
      for (PsiInterTypeDeclaration declaration : declarations) {
        if (!(declaration instanceof PsiMethod)) continue;
        PsiMethod method = (PsiMethod)declaration;
        if (!method.isConstructor()) continue;
        shouldAddCtor = true;
        // A zero-parameter inter-type constructor already supplies the default, so the search
        // stops at the first one found.
        if (method.getParameterList().getParametersCount() == 0) {
          shouldAddCtor = false;
          break;
        }
      }
      if (shouldAddCtor) {
        List<PsiMethod> ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        shouldAddCtor = !ContainerUtil.exists(ownMethods, ownMethod -> ownMethod.isConstructor());
        if (shouldAddCtor) {
          PsiElementFactory factory = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory();
          // The constructor text is built from the class name and parsed with the class as
          // context.
          PsiMethod method = factory.createMethodFromText("public " + aClass.getName() + "() {}", aClass);
          //noinspection unchecked
          augments.add((Psi)new LightMethod(aClass.getManager(), method, aClass) {
            @NotNull
            @Override
            public PsiElement getNavigationElement() {
              // The synthetic constructor has no source of its own, so navigating to it lands on
              // the class.
              PsiElement navigationElement = aClass.getNavigationElement();
              return navigationElement;
            }
          });
        }
      }
    }
  }

  private static <Psi extends PsiElement> void addInterfaceAugments(Collection<Psi> augments, PsiClass aClass, Class<Psi> type) {
    // Only methods are propagated from interfaces to implementers; fields and classes are not.
    if (type != PsiMethod.class) return;
    // An anonymous class has one base type that may be a class or an interface; the resolve step
    // below keeps only interfaces.
    PsiClassType[] baseTypes =
      aClass instanceof PsiAnonymousClass ? new PsiClassType[]{((PsiAnonymousClass)aClass).getBaseClassType()}
                                          : aClass.getImplementsListTypes();
    Project project = aClass.getProject();
    for (PsiClassType candidateType : baseTypes) {
      // The message lists the class and all its base types to show which entry was null.
      assert candidateType != null : "class=" + aClass + " bases=" + Arrays.toString(baseTypes);
      Collection<? extends PsiInterTypeDeclaration> candidates = getCandidates(PsiMethod.class, candidateType.getClassName(), project);
      // The index lookup by short name comes before resolve(), so base types with no candidates
      // cost no resolution.
      if (candidates.isEmpty()) continue;
      PsiClass base = candidateType.resolve();
      if (base != null && base.isInterface()) {
        addInterfaceMethods(augments, aClass, filterApplicableDeclarations(base, candidates));
      }
    }
  }

  private static <Psi extends PsiElement> void addInterfaceMethods(Collection<Psi> augments,
                                                                   PsiClass aClass,
                                                                   Collection<PsiInterTypeDeclaration> declarations) {
    List<PsiMethod> ownMethods = null;
    l1:
    for (PsiInterTypeDeclaration declaration : declarations) {
      // Abstract inter-type methods bring no body and are not copied to implementers. Others are
      // skipped when the class already declares the same signature, so the class's own method
      // takes precedence.
      if (isAbstractMethod(declaration)) continue;
      MethodSignature candidateSignature = ((PsiMethod)declaration).getSignature(PsiSubstitutor.EMPTY);
      if (ownMethods == null) ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
      for (PsiMethod ownMethod : ownMethods) {
        if (candidateSignature.equals(ownMethod.getSignature(PsiSubstitutor.EMPTY))) continue l1;
      }
      //noinspection unchecked
      augments.add((Psi)new LightInterTypeMethod((PsiInterTypeMethod)declaration, aClass));
    }
  }

  private static List<PsiInterTypeDeclaration> filterApplicableDeclarations(PsiClass aClass,
                                                                            Collection<? extends PsiInterTypeDeclaration> rawResults) {
    // Comparing the resolved referenced class drops declarations that only share the short name,
    // such as a same-named class in another package.
    return ContainerUtil.findAll(rawResults,
                                 declaration -> aClass.isEquivalentTo(declaration.getInterTypeReference().getReferencedClass()));
  }

  /**
   * A null name, as for anonymous classes, or any type other than field, method or class gives an
   * empty collection.
   */
  private static Collection<? extends PsiInterTypeDeclaration> getCandidates(Class<?> type, String className, Project project) {
    if (className != null) {
      GlobalSearchScope scope = ProjectScope.getProjectScope(project);
      if (type == PsiField.class) return AjInterTypeFieldIndex.getInstance().get(className, project, scope);
      if (type == PsiMethod.class) return AjInterTypeMethodIndex.getInstance().get(className, project, scope);
      if (type == PsiClass.class) return AjInterTypeClassIndex.getInstance().get(className, project, scope);
    }
    return Collections.emptyList();
  }

  private static boolean isAbstractMethod(@Nullable PsiInterTypeDeclaration member) {
    // Only an explicit abstract keyword counts; methods that are abstract only implicitly return
    // false.
    return member instanceof PsiMethod && ((PsiMethod)member).getModifierList().hasExplicitModifier("abstract");
  }
}
