/*
 * Reports Go problems as editor annotations by running a set of inspection visitors over each
 * element the platform passes to annotate. annotate drops non-Go files and files rejected by a
 * registry switch, wraps the AnnotationHolder as a GoProblemsHolder, and has each visitor from
 * buildVisitors accept the element. buildVisitors picks the list. In unit-test mode the
 * TestModeFlags keys may replace it. Otherwise code fragments get the common visitors, and
 * ordinary files also get the import and duplicate checks. Tests set the choice through
 * enableAllChecks or enableChecks, whose values last only until the given Disposable is disposed.
 */
package com.selradex.highlighting;

import com.selradex.inspections.GoAssignmentNilWithoutExplicitTypeInspection;
import com.selradex.inspections.GoBinaryAndUnaryExpressionTypesCompatibilityInspection;
import com.selradex.inspections.GoCgoInTestInspection;
import com.selradex.inspections.GoDuplicateCaseInspection;
import com.selradex.inspections.GoDuplicateInspection;
import com.selradex.inspections.GoFunctionCallInspection;
import com.selradex.inspections.GoImpossibleTypeAssertionInspection;
import com.selradex.inspections.GoInvalidCompositeLiteralInspection;
import com.selradex.inspections.GoInvalidExpressionConversionInspection;
import com.selradex.inspections.GoInvalidIndexOrSliceExpressionInspection;
import com.selradex.inspections.GoInvalidPackageImportInspection;
import com.selradex.inspections.GoInvalidReceiverTypeInspection;
import com.selradex.inspections.GoInvalidTildeInspection;
import com.selradex.inspections.GoInvalidVarAssignInVarOrConstSpecInspection;
import com.selradex.inspections.GoJumpOverDeclarationInspection;
import com.selradex.inspections.GoMultiplePackagesInspection;
import com.selradex.inspections.GoNonFunctionCallInspection;
import com.selradex.inspections.GoRecursiveTypeInspection;
import com.selradex.inspections.GoSelfImportInspection;
import com.selradex.inspections.GoStringAndByteTypeMismatchInspection;
import com.selradex.inspections.GoTestSignaturesInspection;
import com.selradex.inspections.GoTypesCompatibilityInspection;
import com.selradex.inspections.GoUnderscoreUsedAsValueInspection;
import com.selradex.inspections.GoUnusedImportInspection;
import com.selradex.inspections.GoUsedAsValueInCondition;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.methodexpr.GoExtendedMethodExprSyntaxInspection;
import com.selradex.inspections.selector.GoExplicitDereferenceRequiredInspection;
import com.selradex.inspections.unresolved.GoUnresolvedReferenceInspection;
import com.selradex.inspections.unresolved.GoUnusedVariableInspection;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class GoInspectionsBasedAnnotator implements Annotator {
  /**
   * Test flag read by buildTestVisitors; when it is set and no explicit list is set, the full
   * production visitor list runs instead of no visitors.
   */
  @TestOnly
  private static final Key<Boolean> ENABLE_ALL_CHECKS = Key.create("GoInspectionsBasedAnnotatorEnableAllChecks");

  /**
   * Test flag holding an explicit list of visitor factories; when it is present it takes priority
   * over ENABLE_ALL_CHECKS, and only these visitors run.
   */
  @TestOnly
  private static final Key<List<InspectionVisitorConstructor>> ENABLED_CHECKS =
    Key.create("GoInspectionsBasedAnnotatorEnabledChecks");

  /**
   * Called once per PSI element, so a fresh holder adapter and visitor list are built for every
   * element; accept hands the element to each visitor in list order, and the element's annotations
   * are whatever all of them report.
   */
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // The registry key switches the whole annotator off without touching the individual
    // inspections.
    if (Registry.is("go.disable.inspections.based.annotator")) return;
    // tryCast yields null when the containing file is not a GoFile, and the method then returns
    // without annotating.
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null || !GoInspectionBase.shouldProcessFile(file)) return;
    GoProblemsHolder holderAdapter = new GoAnnotationHolderAdapter(holder);
    for (GoVisitor visitor : buildVisitors(holderAdapter, file)) {
      element.accept(visitor);
    }
  }

  @NotNull
  private static List<GoVisitor> buildVisitors(@NotNull GoProblemsHolder holder, @NotNull GoFile file) {
    // Only unit-test mode consults the test flags; outside tests this branch is never entered.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      List<GoVisitor> testVisitors = buildTestVisitors(holder);
      if (testVisitors != null) {
        return testVisitors;
      }
    }
    List<GoVisitor> visitors = buildCommonVisitors(holder);
    // Code fragments skip GoInvalidPackageImportInspection, GoUnusedImportInspection and
    // GoDuplicateInspection; a regular file gets the 26 common visitors followed by those three,
    // 29 in total.
    return file instanceof GoCodeFragment
           ? visitors
           : ContainerUtil.concat(visitors, buildNonCodeFragmentVisitors(holder));
  }

  @NotNull
  private static List<GoVisitor> buildCommonVisitors(@NotNull GoProblemsHolder holder) {
    // The list is rebuilt on every call, so no visitor instance survives from one element to the
    // next.
    return Arrays.asList(
      GoUsedAsValueInCondition.newVisitor(holder),
      GoAssignmentNilWithoutExplicitTypeInspection.newVisitor(holder),
      GoFunctionCallInspection.newVisitor(holder),
      GoMultiplePackagesInspection.newVisitor(holder),
      GoCgoInTestInspection.newVisitor(holder),
      GoTestSignaturesInspection.newVisitor(holder),
      GoSelfImportInspection.newVisitor(holder),
      GoUnderscoreUsedAsValueInspection.newVisitor(holder),
      GoRecursiveTypeInspection.newVisitor(holder),
      GoStringAndByteTypeMismatchInspection.newVisitor(holder),
      GoInvalidVarAssignInVarOrConstSpecInspection.newVisitor(holder),
      GoInvalidTildeInspection.newVisitor(holder),
      GoInvalidReceiverTypeInspection.newVisitor(holder),
      GoImpossibleTypeAssertionInspection.newVisitor(holder),
      GoJumpOverDeclarationInspection.newVisitor(holder), GoNonFunctionCallInspection.newVisitor(holder),
      GoExtendedMethodExprSyntaxInspection.newVisitor(holder),
      GoExplicitDereferenceRequiredInspection.newVisitor(holder),
      GoUnresolvedReferenceInspection.newVisitor(holder),
      GoTypesCompatibilityInspection.newVisitor(holder),
      GoBinaryAndUnaryExpressionTypesCompatibilityInspection.newVisitor(holder),
      GoInvalidCompositeLiteralInspection.newVisitor(holder),
      GoInvalidExpressionConversionInspection.newVisitor(holder),
      GoInvalidIndexOrSliceExpressionInspection.newVisitor(holder),
      GoDuplicateCaseInspection.newVisitor(holder),
      GoUnusedVariableInspection.newVisitor(holder));
  }

  @NotNull
  private static List<GoVisitor> buildNonCodeFragmentVisitors(@NotNull GoProblemsHolder holder) {
    // Added only for files that are not a GoCodeFragment; GoInvalidPackageImportInspection is
    // built through buildGoVisitor rather than newVisitor.
    return Arrays.asList(
      GoInvalidPackageImportInspection.buildGoVisitor(holder),
      GoUnusedImportInspection.newVisitor(holder),
      GoDuplicateInspection.newVisitor(holder)
    );
  }

  // Returns null when all checks are enabled, so the regular visitors are used
  @TestOnly
  @Nullable
  private static List<GoVisitor> buildTestVisitors(@NotNull GoProblemsHolder holder) {
    // TestModeFlags.get returns null when enableChecks was not called or its disposable has
    // already been disposed.
    List<InspectionVisitorConstructor> enabledChecks = TestModeFlags.get(ENABLED_CHECKS);
    if (enabledChecks != null) {
      // Each registered constructor is applied to the same holder, keeping the order that was
      // given to enableChecks.
      return ContainerUtil.map(enabledChecks, constructor -> constructor.apply(holder));
    }
    // With neither flag set, a test sees no inspection annotations at all, so each test has to opt
    // in to the checks it wants.
    if (!TestModeFlags.is(ENABLE_ALL_CHECKS)) {
      return Collections.emptyList();
    }
    return null;
  }

  @TestOnly
  public static void enableAllChecks(@NotNull Disposable disposable) {
    TestModeFlags.set(ENABLE_ALL_CHECKS, true, disposable);
  }

  @TestOnly
  public static void enableChecks(@NotNull Disposable disposable, InspectionVisitorConstructor @NotNull ... constructors) {
    // The varargs are stored as a list; calling this with no constructors stores an empty list,
    // which yields no visitors but still takes priority over enableAllChecks.
    TestModeFlags.set(ENABLED_CHECKS, Arrays.asList(constructors), disposable);
  }

  @TestOnly
  public interface InspectionVisitorConstructor extends Function<GoProblemsHolder, GoVisitor> {}
}
