/*
 * An IntelliJ inspection that checks dependency-injection settings on EJB-related classes and on
 * their methods and fields. acceptClass limits the inspection to classes that carry a Java EE
 * environment group or have an EJB bean or interceptor role. The visitor then passes each visited
 * class, method and field to checkDependencyInjection. That method collects the injected
 * references that target the member and reports duplicate injection settings. It also validates
 * annotation-based EJB references against the beans found in the member's EJB facet, and for
 * fields and methods checks modifiers, setter shape and resource types. Quick fixes either remove
 * one of the duplicate settings or replace the referenced bean interface with a type the matched
 * bean exposes.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.ejb.EjbReferenceImpl;
import com.intellij.javaee.model.annotations.ejb.EnvironmentGroupImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Problems are reported at error level by default, and the short name is the fixed string returned
 * by getShortName.
 */
public class EjbEnvironmentInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.environment.problems");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbEnvironmentInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Classes, methods and fields all go to the same check; inside it, class members skip the
   * duplicate warning and the signature checks.
   */
  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        checkDependencyInjection(holder, aClass);
      }

      @Override
      public void visitMethod(PsiMethod method) {
        checkDependencyInjection(holder, method);
      }

      @Override
      public void visitField(PsiField field) {
        checkDependencyInjection(holder, field);
      }
    };
  }

  /**
   * The JAM environment group is tried first, so a class with one is accepted whatever its roles;
   * otherwise only the bean-class or interceptor role from the old role lookup accepts it.
   */
  @Override
  protected boolean acceptClass(final PsiClass psiClass) {
    EnvironmentGroup gr = JamService.getJamService(psiClass.getProject())
      .getJamElement(EnvironmentGroupImpl.JAVAEE_ENVIRONMENT_KEY, psiClass);
    if (gr != null) {
      return true;
    }
    EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(OldEjbRolesUtil.getEjbRoles(psiClass));
    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) ||
           roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS);
  }


  /**
   * Members with no injected references return at once; otherwise duplicates are checked first,
   * then annotation-based EJB references, and for non-class members the signature last.
   */
  private static void checkDependencyInjection(final ProblemsHolder holder, final PsiMember psiMember) {
    JavaeeReference[] javaeeReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
    if (javaeeReferences.length == 0) {
      return;
    }
    // Keys are the target values that point back at this exact member, compared by identity, each
    // mapped to the reference that owns it; targets naming other members are dropped, so the map
    // may hold fewer entries than there are targets.
    Map<GenericValue<PsiMember>, JavaeeReference> map = new HashMap<GenericValue<PsiMember>, JavaeeReference>(javaeeReferences.length);
    for (JavaeeReference reference : javaeeReferences) {
      ContainerUtil.process(reference.getTargetMembers(), ModelMergerUtil.createFilteringProcessor(target -> {
        //noinspection unchecked
        GenericValue<PsiMember> o = (GenericValue<PsiMember>)target;
        if (o.getValue() == psiMember) {
          map.put(o, reference);
        }
        // Returning true keeps the processor going, so every target of every reference is
        // examined.
        return true;
      }));
    }
    checkMoreThanOneInjectionIsConfigured(holder, psiMember, map);

    for (JavaeeReference reference : javaeeReferences) {
      // Only the annotation-backed implementations of a reference are checked here, so references
      // defined purely in a descriptor never reach checkEjbAnnotation.
      for (final EjbReferenceImpl annoRef : ModelMergerUtil.getImplementations(reference, EjbReferenceImpl.class)) {
        checkEjbAnnotation(holder, psiMember, annoRef);
      }
    }

    if (!(psiMember instanceof PsiClass)) {
      boolean isEjb = false;
      boolean isResource = false;
      boolean isLookupResource = false;
      boolean isService = false;
      // One member can carry several references, so the flags are OR-ed together; a resource
      // counts as a lookup resource only when its lookup string is non-empty.
      for (JavaeeReference javaeeReference : javaeeReferences) {
        if (javaeeReference instanceof EjbReference) {
          isEjb = true;
        }
        else if (javaeeReference instanceof Resource) {
          isResource = true;
          if (StringUtil.isNotEmpty(((Resource)javaeeReference).getLookup().getStringValue())) {
            isLookupResource = true;
          }
        }
        else if (javaeeReference instanceof ServiceRef) {
          isService = true;
        }
      }
      checkDependencyInjectionSignature(holder, psiMember, isEjb, isResource, isService, isLookupResource);
    }
  }

  /**
   * Target values are grouped by where they come from: a DOM value by its enclosing EjbBase, every
   * JAM value under one shared key, and anything else is ignored. Two values under the same key
   * mean the member is injected twice from one place. Example: two injection-target entries in the
   * same bean descriptor that both name field foo give one key with a set of size 2, so one
   * problem is registered with two removal fixes.
   */
  private static void checkMoreThanOneInjectionIsConfigured(final ProblemsHolder holder,
                                                            final PsiMember psiMember,
                                                            Map<GenericValue<PsiMember>, JavaeeReference> map) {
    final Map<Object, Set<GenericValue<PsiMember>>> valueMap = new THashMap<Object, Set<GenericValue<PsiMember>>>(1);
    boolean problemFound = false;
    for (GenericValue<PsiMember> o : map.keySet()) {
      final Object key;
      if (o instanceof DomElement) {
        key = ((DomElement)o).getParentOfType(EjbBase.class, true);
      }
      else if (o instanceof JamElement) {
        key = Boolean.TRUE; //probably we should check if jam element is only used once
      }
      else {
        key = null;
      }
      // A DOM value without an enclosing EjbBase has no owner to compare and is skipped.
      if (key == null) {
        continue;
      }
      Set<GenericValue<PsiMember>> set = valueMap.get(key);
      if (set == null) {
        valueMap.put(key, set = new THashSet<GenericValue<PsiMember>>(1));
      }
      else if (!problemFound) {
        problemFound = true;
      }
      set.add(o);
    }
    final boolean isClass = psiMember instanceof PsiClass;
    // Class members never get this warning, even when duplicates were grouped.
    if (!isClass && problemFound) {
      // Maps a DOM value to its enclosing InjectionTarget when there is one, so both the fix label
      // and the removal cover the whole injection-target entry rather than the bare value.
      final Function<DomElement, DomElement> function = new Function<DomElement, DomElement>() {
        public DomElement fun(DomElement element) {
          final InjectionTarget injectionTarget = element.getParentOfType(InjectionTarget.class, true);
          return injectionTarget != null ? injectionTarget : element;
        }
      };
      // One removal fix is created per value in each duplicated group, so the user can choose
      // which setting to keep.
      final ArrayList<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
      final Processor<GenericValue<PsiMember>> processor = new Processor<GenericValue<PsiMember>>() {
        public boolean process(final GenericValue<PsiMember> value) {
          final String name = EjbHighlightingBundle.message("text.remove.0",
                                                              JavaeeUtil.getJavaeeObjectDescription(value, function));
          quickFixes.add(new LocalQuickFix() {
            @NotNull
            @Override
            public String getName() {
              return name;
            }

            @Override
            @NotNull
            public String getFamilyName() {
              return EjbHighlightingBundle.message("intention.family.remove.dependency.injection.settings");
            }

            @Override
            public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
              // Annotation values are removed by deleting their identifying annotation when it
              // still exists; DOM values are removed by undefining the element chosen by the
              // function above.
              if (value instanceof AnnotationGenericValue) {
                //noinspection unchecked
                final PsiAnnotation psiAnnotation = ((AnnotationGenericValue)value).getIdentifyingAnnotation();
                if (psiAnnotation != null) {
                    psiAnnotation.delete();
                }
              }
              else if (value instanceof GenericDomValue) {
                @SuppressWarnings("unchecked") DomElement domValue = function.fun((GenericDomValue)value);
                domValue.undefine();
              }
            }
          });
          return true;
        }
      };
      // Groups holding a single value contribute no fix, although the single problem still lists
      // the fixes from all duplicated groups.
      for (Object key : valueMap.keySet()) {
        Set<GenericValue<PsiMember>> set = valueMap.get(key);
        if (set.size() > 1) {
          ContainerUtil.process(set, processor);
        }
      }
      final boolean isMethod = psiMember instanceof PsiMethod;
      // The problem is anchored on the name identifier; any member that is not a method is cast as
      // a field here.
      holder.registerProblem(isMethod ? ((PsiMethod)psiMember).getNameIdentifier() : ((PsiField)psiMember).getNameIdentifier(),
                             EjbHighlightingBundle.message(isMethod ? "more.than.one.dependency.injection.configured.for.method"
                                                             : "more.than.one.dependency.injection.configured.for.field",
                                                             psiMember.getName()),
                             quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY));
    }
  }

  /**
   * Fields must be neither final nor static; methods must not be final and must be simple property
   * setters. The type checked afterwards is the field type or the method's first parameter type.
   */
  private static void checkDependencyInjectionSignature(final ProblemsHolder holder,
                                                        final PsiMember psiMember,
                                                        final boolean isEjb,
                                                        final boolean isResource,
                                                        final boolean isService,
                                                        final boolean isLookupResource) {
    PsiTypeElement typeElement;
    if (psiMember instanceof PsiField) {
      PsiField psiField = (PsiField)psiMember;
      typeElement = psiField.getTypeElement();
      EjbHighlightUtil.checkFieldModifier(holder, psiField, PsiModifier.FINAL, false);
      EjbHighlightUtil.checkFieldModifier(holder, psiField, PsiModifier.STATIC, false);
    }
    else if (psiMember instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)psiMember;
      PsiIdentifier psiIdentifier = method.getNameIdentifier();
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
      // A method that is not a simple setter is reported on its name with no fix, but checking
      // continues so its parameter type can still be validated.
      if (!PropertyUtilBase.isSimplePropertySetter(method)) {
        holder.registerProblem(psiIdentifier,
                               EjbHighlightingBundle.message("injected.property.method.should.be.setter", method.getName())
          , new LocalQuickFix[0]);
      }
      PsiParameter[] parameters = method.getParameterList().getParameters();
      // A method with no parameters yields no type element, which skips the type check below.
      typeElement = parameters.length > 0 ? parameters[0].getTypeElement() : null;
    }
    else {
      // Any other member kind fails the assertion when assertions are enabled and otherwise
      // returns without reporting.
      assert false : psiMember;
      return;
    }

    // Only resources without a lookup string are type-checked; the canonical text is compared
    // literally, so a field typed List<String> is looked up as "java.util.List<java.lang.String>"
    // in the allowed set for its containing class.
    if (typeElement != null &&
        isResource && !isLookupResource) {

      final Set<String> allowedTypes = EjbUtil.getAllowedResourceTypeNames(psiMember.getContainingClass());
      final String typeName = typeElement.getType().getCanonicalText();
      if (!allowedTypes.contains(typeName)) {
        holder.registerProblem(typeElement, EjbHighlightingBundle.message("injected.property.invalid.type", typeName), new LocalQuickFix[0]);
      }
    }
  }

  /**
   * Beans are matched by link name and bean interface within the member's EJB facet: no match is
   * reported as not found, exactly one match has its interface and name verified, and several
   * matches ask for beanInterface to be given.
   */
  private static void checkEjbAnnotation(final ProblemsHolder holder,
                                         final PsiMember psiMember,
                                         final EjbReferenceImpl ref) {

    final PsiFile containingFile = psiMember.getContainingFile();
    final PsiAnnotation psiAnnotation = ref.getAnnotationRef().getPsiElement();
    // Annotations living in another file are skipped, since problems registered here must point
    // into the file being inspected.
    if (psiAnnotation == null || psiAnnotation.getContainingFile() != containingFile) {
      return;
    }

    final JamStringAttributeElement<EnterpriseBean> beanNameValue = ref.getEjbLink();
    final JamClassAttributeElement beanInterfaceValue = ref.getBeanInterface();
    final PsiClass beanInterface = beanInterfaceValue.getValue();
    final String beanName = beanNameValue.getStringValue();
    final List<EnterpriseBean> list = EjbUtil.findEjbsByLink(JavaeeFacetUtil.getInstance().getJavaeeFacet(psiMember, EjbFacet.ID), beanInterface, beanName);
    // The anchor is the parameter list when it has text and the whole annotation otherwise, as for
    // a bare @EJB without parentheses.
    final PsiElement o = psiAnnotation.getParameterList().getTextLength() > 0 ? psiAnnotation.getParameterList() : psiAnnotation; 

    if (list.isEmpty()) {
      // A missing bean name or interface is shown as an empty string in the message.
      holder.registerProblem(o, EjbHighlightingBundle.message("ejb.reference.not.found", beanName == null ? "" : beanName,
                                                                beanInterface == null ? "" : beanInterface.getName())
        , new LocalQuickFix[0]);
    }
    else if (list.size() == 1) {
      final EnterpriseBean ejb = list.get(0);
      final String ejbName = ejb.getEjbName().getValue();
      // The two calls differ only in their last two flags; the results serve as candidate
      // replacement types and as the interfaces the referenced type must belong to.
      final java.util.Collection<PsiClass> ejbHomeInterfaces = EjbCommonModelUtil.getEjbClasses(ejb, false, true, false);
      final java.util.Collection<PsiClass> ejbInterfaces = EjbCommonModelUtil.getEjbClasses(ejb, false, false, true);                        

      if (beanInterface != null) {
        // The beanInterface attribute is highlighted when it exists in this file; otherwise the
        // annotation anchor chosen above is used.
        final PsiElement o1 = beanInterfaceValue.getPsiElement() != null && beanInterfaceValue.getPsiElement().getContainingFile() == containingFile
                              ? beanInterfaceValue.getPsiElement() : o;
        final ArrayList<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();

        final PsiElementFactory factory = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory();
        final EjbDescriptorVersion ejbVersion = ejb.getEjbVersion();
        // Fixes for the types from the second lookup are offered only for EJB 3.0 and later, while
        // fixes for the first lookup's types are always offered.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) <= 0) {
          for (final PsiClass anInterface : ejbInterfaces) {
            quickFixes.add(createEJBReferenceTypeFix(o1, factory.createTypeElement(factory.createType(anInterface))));
          }
        }
        for (final PsiClass homeInterface : ejbHomeInterfaces) {
          quickFixes.add(createEJBReferenceTypeFix(o1, factory.createTypeElement(factory.createType(homeInterface))));
        }

        if (beanInterface == ejb.getEjbClass().getValue()) { // no-interface view: the bean class itself is referenced
          // Referring to the bean class is rejected for versions before 3.0, with the type fixes
          // offered; for 3.0 and later it is rejected only for beans that are not session beans,
          // with no fix.
          if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) > 0) {
            holder.registerProblem(o1, EjbHighlightingBundle.message("ejb.reference.no.interface.view.wrong.version", ejbVersion.getValue()),
                                   quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY));
          }
          else if (!(ejb instanceof SessionBean)) {
            holder.registerProblem(o1, EjbHighlightingBundle.message("ejb.reference.no.interface.view.wrong.type", ejbVersion.getValue()), new LocalQuickFix[0]);
          }
        }
        else {
          // Both collections are searched, so naming any interface the bean exposes is accepted.
          if (!ejbHomeInterfaces.contains(beanInterface) && !ejbInterfaces.contains(beanInterface)) {
            holder.registerProblem(o1, EjbHighlightingBundle.message("ejb.reference.ejb.interface.not.found", ejbName, beanInterface.getName()), quickFixes.toArray(LocalQuickFix.EMPTY_ARRAY));
          }
        }
      }

      // The name check runs only for a non-empty beanName, because the single bean may have been
      // matched through the interface alone.
      if (beanName != null && beanName.length() > 0 && !beanName.equals(ejbName)) {
        holder.registerProblem(beanNameValue.getPsiElement(), EjbHighlightingBundle.message("ejb.reference.bad.beanname", ejbName, beanName), new LocalQuickFix[0]);
      }
    }
    else {
      // Several beans matched, so the reference is ambiguous and the message asks for
      // beanInterface.
      holder.registerProblem(o, EjbHighlightingBundle.message("ejb.reference.beaninterface.parameter.should.be.specified"), new LocalQuickFix[0]);
    }

  }

  /**
   * The label is built from the replacement's text when the fix is created, and applying it swaps
   * the anchor element for that same prebuilt type element.
   */
  private static LocalQuickFix createEJBReferenceTypeFix(final PsiElement element, final PsiElement replaceElement) {
    final String name = EjbHighlightingBundle.message("intention.family.ejb.reference.type.fix.0", replaceElement.getText());
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getName() {
        return name;
      }

      @Override
      @NotNull
      public String getFamilyName() {
        return EjbHighlightingBundle.message("intention.family.ejb.reference.type.fix");
      }

      @Override
      public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
        element.replace(replaceElement);
      }
    };
  }

}
