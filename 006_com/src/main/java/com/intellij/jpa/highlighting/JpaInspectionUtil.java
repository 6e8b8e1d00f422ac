/*
 * Shared helpers for JPA inspections that check UAST classes and methods against the shapes JPA
 * expects and register problems, with quick fixes, on a ProblemsHolder. Most signature checks
 * (parameters, return type, no-arg constructor) return true when the code is acceptable, while
 * checkClassExtends returns true when it has reported a problem. The annotation check walks string
 * hosts inside annotations and reports references that fail to resolve. Quick fixes come from JVM
 * element action factories wrapped as LocalQuickFix objects, or from a plain intention adapted by
 * convertToQuickFix. The member-type helpers map a field, a getter or a one-argument setter to the
 * declaration that carries the property type.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.IntentionWrapper;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.jvm.actions.JvmElementActionFactories;
import com.intellij.lang.jvm.actions.MethodRequestsKt;
import com.intellij.lang.jvm.actions.ParametersKt;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import one.util.streamex.EntryStream;
import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotated;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UParameter;
import org.jetbrains.uast.UTypeReferenceExpression;
import org.jetbrains.uast.UVariable;
import org.jetbrains.uast.UastVisibility;

public class JpaInspectionUtil {

  public static final Logger LOG = Logger.getInstance(JpaInspectionUtil.class.getName());

  /**
   * Base name for parameters created by the change-parameter fix; a replaced parameter with no
   * semantic name gets the index appended, e.g. o1, while an added parameter is named o alone.
   */
  public static final String DEFAULT_PARAMETER_NAME = "o";

  private JpaInspectionUtil() {}

  /**
   * Adapts an IntentionAction, which works against an editor, to a LocalQuickFix that keeps the
   * intention's text and family name. It does this by opening the problem element's file at its
   * start offset.
   */
  public static LocalQuickFix convertToQuickFix(final IntentionAction quickFix) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getName() {
        return quickFix.getText();
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        try {
          PsiElement element = descriptor.getPsiElement();
          PsiFile containingFile = element.getContainingFile();
          int offset = element.getTextRange().getStartOffset();
          final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
          // The false argument opens the editor without moving focus to it; the intention then
          // runs only if it reports itself available in that editor and file.
          final Editor editor = fileEditorManager.openTextEditor(new OpenFileDescriptor(project, containingFile.getVirtualFile(), offset), false);
          if (quickFix.isAvailable(project, editor, containingFile)) {
            quickFix.invoke(project, editor, containingFile);
          }
        } catch (IncorrectOperationException e) {
          // An IncorrectOperationException from the intention is logged, not rethrown.
          LOG.error(e);
        }
      }

      @NotNull
      @Override
      public String getFamilyName() {
        return quickFix.getFamilyName();
      }
    };
  }

  /**
   * Feeds every reference of type T, found in string hosts inside the owner's annotations, through
   * one processor. That processor registers a problem for each hard reference that resolves to
   * nothing and returns false if any was reported. Example: a reference in an annotation value
   * whose multiResolve yields no results produces a problem carrying that reference's own quick
   * fixes, and the method returns false.
   */
  public static <T extends PsiReference & EmptyResolveMessageProvider & LocalQuickFixProvider> boolean checkMemberAnnotations(UAnnotated annotationOwner, final ProblemsHolder holder, Class<T> referenceClass) {
    // Ref holds the flag so the lambda below can change it.
    Ref<Boolean> hasErrors = new Ref<>(Boolean.FALSE);

    final Processor<T> processor = reference -> {
      // Soft references are never reported; a poly-variant reference fails only with zero
      // candidates, any other reference when resolve() returns null.
      final boolean badResolve = !reference.isSoft() && (reference instanceof PsiPolyVariantReference ? ((PsiPolyVariantReference)reference).multiResolve(false).length == 0 : reference.resolve() == null);
      if (badResolve) {
        // The reference's own unresolved-message pattern is filled with its canonical text as
        // argument {0}.
        String message = MessageFormat.format(reference.getUnresolvedMessagePattern(), reference.getCanonicalText());
        holder.registerProblem(holder.getManager().createProblemDescriptor(reference.getElement(),
                                                                           reference.getRangeInElement(),
                                                                           message,
                                                                           ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                                           holder.isOnTheFly(),
                                                                           reference.getQuickFixes()
        ));
        hasErrors.set(Boolean.TRUE);
        // Both paths return true so processing continues past a bad reference and every unresolved
        // one is reported, not just the first.
        return true;
      }

      return true;
    };

    // Annotations whose source PSI is null are dropped by nonNull before their hosts are
    // collected.
    StreamEx.of(annotationOwner.getUAnnotations())
            .map(UAnnotation::getSourcePsi)
            .nonNull()
            .flatMap(annotation -> getAllInjectionHosts(annotation).stream())
            .forEach(literal -> JpaUtil.processReferencesOfType(literal.getReferences(), referenceClass, processor));

    return !hasErrors.get();
  }

  /**
   * Collects the outermost injection hosts under the annotation; the visitor recurses only through
   * non-host elements, so nothing inside a host is visited.
   */
  private static List<PsiLanguageInjectionHost> getAllInjectionHosts(PsiElement annotation) {
    final List<PsiLanguageInjectionHost> hosts = new SmartList<>();
    annotation.accept(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof PsiLanguageInjectionHost) {
          hosts.add((PsiLanguageInjectionHost)element);
        }
        else {
          super.visitElement(element);
        }
      }
    });
    return hosts;
  }

  /**
   * Checks that given method has signature defined by the given set of parameter types,
   * reports errors and provides quick fixes in the case of a mismatch.
   *
   * @param uMethod   method to check
   * @param holder    problem holder to register suggested problems
   * @param types     parameter types expected
   * @return true if method has expected signature, false otherwise
   */
  public static boolean checkMethodParameters(UMethod uMethod, ProblemsHolder holder, PsiType... types) {
    boolean result = true;
    List<UParameter> uastParameters = uMethod.getUastParameters();
    // Each declared parameter is compared with the expected type at the same index; a parameter
    // without an anchor element is skipped and cannot make the result false.
    for (int i = 0; i < uastParameters.size(); i++) {
      UParameter uParameter = uastParameters.get(i);
      PsiElement anchorSourcePsi = UDeclarationKt.getAnchorPsi(uParameter);
      if (anchorSourcePsi == null) continue;

      PsiType parameterType = uParameter.getType();
      if (i < types.length) {
        PsiType type = types[i];
        // Types are compared with equals, so an int parameter where Integer is expected is a
        // mismatch; the fix rewrites the type at this index.
        if (!parameterType.equals(type)) {
          holder.registerProblem(anchorSourcePsi, JpaHighlightingMessages.message("method.0.should.take.parameter.of.type.1.here", uMethod.getName(), type.getPresentableText()),
                                 createChangeParameterByIndexFix(uMethod.getJavaPsi(), i, type));
          result = false;
        }
      }
      else {
        // Every parameter beyond the expected count is reported with a remove-parameter fix; e.g.
        // with one expected type, m(Object a, int b) reports b as taking 1 parameters only.
        holder.registerProblem(anchorSourcePsi, JpaHighlightingMessages.message("method.0.should.take.1.parameters.only", uMethod.getName(), types.length), new LocalQuickFix[]{
          QuickFixFactory.getInstance().createRemoveUnusedParameterFix((PsiParameter)uParameter.getJavaPsi())});
        result = false;
      }
    }
    // Only the first missing parameter is reported, at the method's anchor; e.g. expected (A, B)
    // against m() reports A at index 0 and says nothing about B.
    if (uastParameters.size() < types.length) {
      PsiElement methodSourcePsi = UDeclarationKt.getAnchorPsi(uMethod);
      if (methodSourcePsi == null) {
        // Without an anchor the missing parameter cannot be reported, but the method still does
        // not have the expected signature.
        return false;
      }
      holder.registerProblem(methodSourcePsi,
                             JpaHighlightingMessages.message("method.0.should.take.parameter.of.type.1.here", uMethod.getName(),
                                                             types[uastParameters.size()].getPresentableText()),
                             createChangeParameterByIndexFix(uMethod.getJavaPsi(), uastParameters.size(), types[uastParameters.size()]));
      result = false;
    }
    return result;
  }

  /**
   * Builds change-parameters actions through a smart pointer, so the request looks up the method
   * at fix time; the callback receives the current parameter list and rewrites one slot.
   */
  private static LocalQuickFix[] createChangeParameterByIndexFix(PsiMethod psiMethod, int parameterIndex, PsiType updatedType) {
    SmartPsiElementPointer<PsiMethod> elementPointer = SmartPointerManager.createPointer(psiMethod);
    return IntentionWrapper.wrapToQuickFixes(
      JvmElementActionFactories.createChangeParametersActions(
        psiMethod,
        MethodRequestsKt.updateMethodParametersRequest(
          () -> elementPointer.getElement(),
          existingParameters -> {
            // Within range, the parameter's type is replaced and its first semantic name is kept,
            // falling back to o plus the index, e.g. o2 for index 2.
            if (parameterIndex < existingParameters.size()) {
              String parameterName = existingParameters.get(parameterIndex).getSemanticNames()
                .stream().findFirst()
                .orElse(DEFAULT_PARAMETER_NAME + parameterIndex);
              existingParameters.set(parameterIndex, ParametersKt.expectedParameter(updatedType, parameterName));
            }
            else {
              // Beyond range a parameter named o is inserted at the index; checkMethodParameters
              // passes the current size, so this appends.
              existingParameters.add(parameterIndex, ParametersKt.expectedParameter(updatedType, DEFAULT_PARAMETER_NAME));
            }
            return existingParameters;
          }
        )
      ),
      psiMethod.getContainingFile()).toArray(LocalQuickFix.EMPTY_ARRAY);
  }

  /**
   * Compares the expected return type by equals. On a mismatch it reports at the return type
   * reference, else the method's source PSI, else its anchor, offering a fix that changes the
   * return type. It returns false on a mismatch even when no anchor exists and nothing is
   * reported.
   */
  public static boolean checkMethodReturnType(UMethod uMethod, ProblemsHolder holder, PsiType returnType) {
    if (!returnType.equals(uMethod.getReturnType())) {
      UTypeReferenceExpression returnTypeReference = uMethod.getReturnTypeReference();
      PsiElement sourcePsi = returnTypeReference == null ? uMethod.getSourcePsi() : returnTypeReference.getSourcePsi();
      PsiElement anchor = sourcePsi == null ?
                          UDeclarationKt.getAnchorPsi(uMethod) : sourcePsi;

      if (anchor == null) {
        return false;
      }

      holder.registerProblem(
        anchor,
        JpaHighlightingMessages.message("method.0.should.return.1", uMethod.getName(), returnType.getCanonicalText()),
        new LocalQuickFix[]{QuickFixFactory.getInstance().createMethodReturnFix(uMethod.getJavaPsi(), returnType, false)});
      return false;
    }
    return true;
  }

  /**
   * Checks that class or enum has valid no-args constructor.
   *
   * @param aClass            class to check
   * @param holder            problem holder to register suggested problems
   * @param allowedModifiers  set of allowed modifiers
   * @return true if class or its default constructor have a valid modifiers,
   *         false otherwise
   */
  public static boolean checkNoArgConstructorExists(UClass aClass, ProblemsHolder holder, UastVisibility... allowedModifiers) {
    // Only constructors declared in the class are collected, so a class relying on the implicit
    // default constructor yields an empty list.
    List<UMethod> constructors =
      StreamEx.of(aClass.getMethods())
              .filter(method -> method.isConstructor())
              .collect(Collectors.toList());
    if (constructors.size() == 0) return true; //either interface or class with default constructor

    // A constructor qualifies only with no parameters and a visibility listed in allowedModifiers;
    // e.g. with PUBLIC and PROTECTED allowed, a private no-arg constructor does not qualify.
    boolean isNoArgConstructorPresent = StreamEx.of(constructors)
                                                .findAny(
                                                  constructor ->
                                                    constructor.getUastParameters().isEmpty() && ContainerUtil.newHashSet(allowedModifiers).contains(constructor.getVisibility()))
                                                .isPresent();

    if (isNoArgConstructorPresent) {
      return true;
    }

    PsiElement sourcePsi = UDeclarationKt.getAnchorPsi(aClass);
    // Without an anchor nothing can be reported, and the class is treated as passing.
    if (sourcePsi == null) return true;
    // The message takes PUBLIC and PROTECTED as its arguments; the offered fixes come from
    // constructor actions for a request with an empty parameter list.
    holder.registerProblem(sourcePsi,
                           JpaHighlightingMessages.message("class.0.should.have.1.no.arg.constructor", aClass.getName(), UastVisibility.PUBLIC, UastVisibility.PROTECTED),
      IntentionWrapper.wrapToQuickFixes(
        JvmElementActionFactories.createConstructorActions(
          aClass, MethodRequestsKt.constructorRequest(sourcePsi.getProject(), ContainerUtil.emptyList())
        ),
        sourcePsi.getContainingFile()
      ).toArray(LocalQuickFix.EMPTY_ARRAY)
    );
    return false;
  }

  /**
   * Checks whether given class inherits baseClass (or interface extends/implements it)
   *
   * @param aClass       class to check
   * @param baseClass    class to extend/implement
   * @param shouldExtend shows whether class should extend base class or not
   * @param anchor       PSI element to highlight in the case of an error
   * @param holder       problem holder to register problems
   * @return true if extends relation poses validation error, false otherwise
   */
  public static boolean checkClassExtends(PsiClass aClass, String baseClass, boolean shouldExtend, PsiElement anchor, ProblemsHolder holder) {
    // A missing anchor or class, or a base class not found in the project and library scope, is
    // never reported.
    if (anchor == null || aClass == null) return false;
    PsiClass aBaseClass = JavaPsiFacade.getInstance(aClass.getProject()).findClass(baseClass, GlobalSearchScope.allScope(aClass.getProject()));
    if (aBaseClass == null) return false;
    // The true flag makes isInheritor search the whole hierarchy; a problem arises when the
    // relation differs from shouldExtend, e.g. shouldExtend is false and the class extends the
    // base indirectly.
    if (aClass.isInheritor(aBaseClass, true) != shouldExtend) {
      String message;
      //interfaces always extends
      if (aClass.isInterface()) {
        message = JpaHighlightingMessages.message(shouldExtend ? "interface.should.extend" : "interface.should.not.extend", aClass.getName(), baseClass);
      }
      else {
        //check whether we'are dealing with class extension or interface implementation
        if (aBaseClass.isInterface() == aClass.isInterface()) {
          message = JpaHighlightingMessages.message(shouldExtend ? "class.should.extend" : "class.should.not.extend", aClass.getName(), baseClass);
        }
        else {
          message = JpaHighlightingMessages.message(shouldExtend ? "class.should.implement" : "class.should.not.implement", aClass.getName(), baseClass);
        }
      }
      holder.registerProblem(anchor, message);
      return true;
    }

    return false;
  }

  /**
   * Pairs every listener method type with every method of the class and keeps pairs whose method
   * carries that type's annotation, so a method with two callback annotations yields two entries.
   */
  public static EntryStream<EntityListenerMethodType, UMethod> findEntityListenerMethods(UClass uClass) {
    return StreamEx.cartesianProduct(
      new SmartList<List<Object>>(
        Arrays.asList((Object[])EntityListenerMethodType.values()),
        Arrays.asList((Object[])uClass.getMethods())
      )
    )
                   .mapToEntry(objects -> (EntityListenerMethodType)objects.get(0), objects -> (UMethod)objects.get(1))
                   .filterKeyValue((type, method) -> method.findAnnotation(type.getMethodAnnotation()) != null);
  }

  /**
   * Returns the type reference written on a field, on a parameterless method's return type or on
   * the single parameter of a one-argument method; other methods and declarations give null.
   */
  public static UTypeReferenceExpression findMemberTypeElement(UDeclaration memberDeclaration) {
    if (memberDeclaration instanceof UVariable) {
      return ((UVariable)memberDeclaration).getTypeReference();
    }
    if (memberDeclaration instanceof UMethod) {
      List<UParameter> uastParameters = ((UMethod)memberDeclaration).getUastParameters();
      if (uastParameters.size() == 0) {
        return ((UMethod)memberDeclaration).getReturnTypeReference();
      }
      if (uastParameters.size() == 1) {
        return uastParameters.get(0).getTypeReference();
      }
    }
    return null;
  }

  @Nullable
  public static UTypeReferenceExpression getMemberTypeReference(UDeclaration memberDeclaration) {
    // A one-argument method maps to its parameter, so the variable branch supplies that
    // parameter's type reference rather than the method's return type.
    UDeclaration typeDeclaration = findActualMemberTypeDeclaration(memberDeclaration);
    if (typeDeclaration instanceof UVariable) {
      return ((UVariable)typeDeclaration).getTypeReference();
    }
    if (typeDeclaration instanceof UMethod) {
      return ((UMethod)typeDeclaration).getReturnTypeReference();
    }
    return null;
  }

  @Nullable
  public static PsiType getMemberType(UDeclaration memberDeclaration) {
    // Uses the same mapping to give a field's type, a getter's return type or a setter's parameter
    // type; anything else yields null.
    UDeclaration typeDeclaration = findActualMemberTypeDeclaration(memberDeclaration);
    if (typeDeclaration instanceof UVariable) {
      return ((UVariable)typeDeclaration).getType();
    }
    if (typeDeclaration instanceof UMethod) {
      return ((UMethod)typeDeclaration).getReturnType();
    }
    return null;
  }

  /**
   * Maps a member to the declaration whose type is the property type: the variable itself, a
   * parameterless method, or the single parameter of a one-argument method; null for two or more
   * parameters.
   */
  private static UDeclaration findActualMemberTypeDeclaration(UDeclaration memberDeclaration) {
    if (memberDeclaration instanceof UVariable) {
      return memberDeclaration;
    }
    if (memberDeclaration instanceof UMethod) {
      List<UParameter> uastParameters = ((UMethod)memberDeclaration).getUastParameters();
      if (uastParameters.size() == 0) {
        return memberDeclaration;
      }
      if (uastParameters.size() == 1) {
        return uastParameters.get(0);
      }
    }
    return null;
  }
}
