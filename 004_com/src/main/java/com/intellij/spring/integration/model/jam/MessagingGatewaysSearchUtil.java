/*
 * Finds the messaging gateway beans visible from a module. It collects the MessagingGateway
 * annotation name together with the names from getAnnotationTypesWithChildren, then asks
 * JamService for the classes carrying each of them, keeping only those that are CommonSpringBean
 * instances. getAllMessagingGateways caches that search on the module in one of two slots, one for
 * production scope and one that includes tests. The slot is chosen by whether the given
 * IntegrationComponentScan sits in test sources, and cached lists are recomputed after
 * out-of-code-block PSI changes.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.integration.model.jam.messagingGateway.MessagingGateway;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.jam.utils.JamAnnotationTypeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessagingGatewaysSearchUtil {

  /**
   * Separate keys keep the production and test-inclusive lists apart on the same module; a shared
   * key would hand back whichever list was cached first.
   */
  private static final Key<CachedValue<List<CommonSpringBean>>> ALL_INTEGRATION_COMPONENT_SCANS_KEY = Key.create("ALL_INTEGRATION_COMPONENT_SCANS_KEY");
  private static final Key<CachedValue<List<CommonSpringBean>>> ALL_INTEGRATION_COMPONENT_SCANS_INCLUDING_TESTS_KEY = Key.create("ALL_INTEGRATION_COMPONENT_SCANS_INCLUDING_TESTS_KEY");

  public static List<CommonSpringBean> getAllMessagingGateways(@NotNull final Module module, IntegrationComponentScan integrationComponentScan) {
    final PsiFile psiFile = integrationComponentScan.getContainingFile();
    // The scan element must lie in a file, since that file's location decides whether test sources
    // are searched.
    assert psiFile != null;

    boolean includeTests = ProjectRootsUtil.isInTestSource(psiFile);
    Key<CachedValue<List<CommonSpringBean>>> key = includeTests ? ALL_INTEGRATION_COMPONENT_SCANS_INCLUDING_TESTS_KEY : ALL_INTEGRATION_COMPONENT_SCANS_KEY;

    // The lambda captures includeTests, and the key already varies with that flag, so each slot is
    // only ever filled with a matching search.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, key, () -> {
      final List<CommonSpringBean> result = new SmartList<>();
      result.addAll(getMessagingGateways(module, includeTests));
      // Edits inside method bodies keep the cached list; changes to declarations or annotations
      // make it recompute.
      return CachedValueProvider.Result.create(result, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    }, false);
  }


  @NotNull
  public static List<CommonSpringBean> getMessagingGateways(@NotNull Module module, boolean includeTests) {
    // Covers the module, its dependencies and libraries, adding test sources only when
    // includeTests is true.
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, includeTests);
    final JamService jamService = JamService.getJamService(module.getProject());
    final List<CommonSpringBean> messagingGateways = ContainerUtil.newSmartList();

    // Runs one JAM lookup per annotation name returned below.
    for (String anno : getMessagingGatewayAnnotations(module)) {
      List<MessagingGateway> jamElements = jamService.getJamClassElements(MessagingGateway.MESSAGING_GATEWAY_JAM_KEY, anno, scope);

      for (MessagingGateway jamElement : jamElements) {
        // Other MessagingGateway elements are skipped.
        if (jamElement instanceof CommonSpringBean) {
          messagingGateways.add((CommonSpringBean) jamElement);
        }
      }
    }

    return messagingGateways;
  }

  @NotNull
  public static Collection<String> getMessagingGatewayAnnotations(@Nullable Module module) {
    // Without a module only the base annotation's qualified name is returned.
    if (module == null) {
      return Collections.singleton("org.springframework.integration.annotation.MessagingGateway");
    }

    Collection<PsiClass> subClassList =
      JamAnnotationTypeUtil.getInstance(module).getAnnotationTypesWithChildren("org.springframework.integration.annotation.MessagingGateway");

    // Classes whose qualified name is null are dropped by mapNotNull.
    return ContainerUtil.mapNotNull(subClassList, psiClass -> psiClass.getQualifiedName());
  }

}
