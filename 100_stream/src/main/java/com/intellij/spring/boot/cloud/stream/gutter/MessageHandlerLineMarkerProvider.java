/*
 * Adds gutter markers on the annotation names of Spring message handler methods that lead to the
 * other handlers bound to the same messaging destinations. The list-level collectNavigationMarkers
 * first checks for Spring facets and the Spring Cloud Stream library, then the per-element
 * overload resolves the annotated method and picks either its stream endpoint or its Spring
 * Integration endpoints. Each endpoint's inbound channels get a write-access marker that looks for
 * producers, and its outbound channels get a read-access marker that looks for consumers. Targets
 * are computed lazily by findHandlers, which maps channel names to destinations and then, in every
 * module with the library, maps those destinations back to channels and keeps endpoints whose
 * opposite-side channels overlap.
 */
package com.intellij.spring.boot.cloud.stream.gutter;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.icons.AllIcons;
import com.intellij.jam.JamService;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.semantic.SemService;
import com.intellij.spring.SpringManager;
import com.intellij.spring.boot.cloud.stream.SpringCloudStreamBundle;
import com.intellij.spring.boot.cloud.stream.library.SpringCloudStreamLibraryUtil;
import com.intellij.spring.boot.cloud.stream.model.SpringCloudStreamBindingService;
import com.intellij.spring.boot.cloud.stream.model.jam.Input;
import com.intellij.spring.boot.cloud.stream.model.jam.MessageChannel;
import com.intellij.spring.boot.cloud.stream.model.jam.Output;
import com.intellij.spring.boot.cloud.stream.model.jam.SpringCloudStreamChannelOwner;
import com.intellij.spring.boot.cloud.stream.model.jam.StreamEmitter;
import com.intellij.spring.boot.cloud.stream.model.jam.StreamListener;
import com.intellij.spring.gutter.groups.SpringGutterIconBuilder;
import com.intellij.spring.integration.constants.SpringIntegrationAnnotationsConstants;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamMethodEndpoint;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelUtils;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;

import icons.SpringBootCloudStreamIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotationUtils;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;

/**
 * Provider that adds markers on message handler annotations (stream listeners, stream emitters and
 * Spring Integration endpoints) navigating to the handlers bound to the same destinations.
 */
public class MessageHandlerLineMarkerProvider extends RelatedItemLineMarkerProvider {
  /**
   * Wraps each target as one goto-related item under the bound message handlers group; every
   * marker built here shares this provider.
   */
  private static final NotNullFunction<PsiElement, Collection<? extends GotoRelatedItem>> GOTO_RELATED_ITEM_PROVIDER =
    new NotNullFunction<PsiElement, Collection<? extends GotoRelatedItem>>() {
      @NotNull
      @Override
      public Collection<? extends GotoRelatedItem> fun(PsiElement psiElement) {
        return Collections.singletonList(new GotoRelatedItem(psiElement, SpringCloudStreamBundle.message("spring.cloud.stream.gutter.bound.message.handlers.goto.group")));
      }
    };

  @Override
  public String getId() {
    return "MessageHandlerLineMarkerProvider";
  }

  @Override
  public String getName() {
    return "Spring Cloud Stream bindings";
  }

  @Override
  public Icon getIcon() {
    return SpringBootCloudStreamIcons.SpringCloudStream;
  }

  @Override
  public void collectNavigationMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result, boolean forNavigation) {
    // Only the first element is checked, and the project, module and library found for it gate the
    // whole list before the per-element pass runs.
    PsiElement psiElement = ContainerUtil.getFirstItem(elements);
    if (psiElement == null) return;

    if (!SpringCommonUtils.hasSpringFacets(psiElement.getProject())) return;

    final Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
    if (module == null) return;

    if (!SpringCloudStreamLibraryUtil.hasSpringCloudStream(module)) return;

    super.collectNavigationMarkers(elements, result, forNavigation);
  }

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement psiElement, @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {
    // The element is expected to be an annotation's name identifier; its owning declaration must
    // be a method, so annotations on classes or fields yield nothing.
    final UDeclaration element = UAnnotationUtils.getIdentifierAnnotationOwner(psiElement);
    if (!(element instanceof UMethod)) {
      return;
    }
    final PsiMethod psiMethod = ((UMethod)element).getJavaPsi();
    if (psiMethod.isConstructor()) {
      return;
    }
    final PsiClass psiClass = psiMethod.getContainingClass();
    // Methods of classes that cannot be Spring bean candidates get no markers.
    if (!SpringCommonUtils.isSpringBeanCandidateClass(psiClass)) return;

    final SemService semService = SemService.getSemService(psiMethod.getProject());
    // A stream endpoint takes precedence; Spring Integration endpoints are read only when it is
    // absent.
    final SpringCloudStreamChannelOwner streamEndpoint = semService.getSemElement(SpringCloudStreamChannelOwner.JAM_KEY, psiMethod);
    // a stream endpoint takes precedence; otherwise every Spring Integration endpoint on the method is annotated
    if (streamEndpoint != null) {
      annotateEndpoint(psiElement, psiClass, streamEndpoint, result);
    }
    else {
      List<SpringIntegrationJamMethodEndpoint> endpoints = semService.getSemElements(SpringIntegrationJamMethodEndpoint.ENDPOINT_JAM_KEY, psiMethod);
      for (SpringIntegrationJamMethodEndpoint endpoint : endpoints) {
        annotateEndpoint(psiElement, psiClass, endpoint, result);
      }
    }

  }

  private static void annotateEndpoint(@NotNull PsiElement nameIdentifier,
                                       @NotNull PsiClass psiClass,
                                       @NotNull SpringIntegrationJamMethodEndpoint endpoint,
                                       @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {

    // The per-element pass runs for each identifier, so this identity check keeps a method with
    // several annotations from getting markers on the wrong one; only this endpoint's own
    // annotation name is marked.
    final PsiElement psiAnnotationIdentifier = UAnnotationUtils.getNameElement(UastContextKt.toUElement(endpoint.getAnnotation()));
    if (psiAnnotationIdentifier != nameIdentifier) {
      return;
    }

    // Inbound channels look for producers writing into them (matchConsumers false), while outbound
    // channels look for consumers reading from them; each call adds at most one marker.
    annotateEndpoint(nameIdentifier, psiClass, endpoint.getInboundChannelNames(), false, result);
    annotateEndpoint(nameIdentifier, psiClass, endpoint.getOutboundChannelNames(), true, result);
  }

  private static void annotateEndpoint(@NotNull PsiElement nameIdentifier,
                                       @NotNull PsiClass psiClass,
                                       @NotNull Set<String> channelNames,
                                       boolean matchConsumers,
                                       @NotNull Collection<? super RelatedItemLineMarkerInfo<PsiElement>> result) {

    // A direction with no channels adds no marker, so an endpoint with only inbound channels shows
    // a single icon.
    if (channelNames.isEmpty()) return;

    // Read-access marks the search for consumers and write-access the search for producers.
    final SpringGutterIconBuilder<PsiElement> builder = SpringGutterIconBuilder.createBuilder(
      matchConsumers ? AllIcons.Gutter.ReadAccess : AllIcons.Gutter.WriteAccess,
      ContainerUtil::createMaybeSingletonList,
      GOTO_RELATED_ITEM_PROVIDER);
    builder.setPopupTitle(SpringCloudStreamBundle.message("spring.cloud.stream.gutter.bound.message.handlers.title"))
      .setTooltipText(SpringCloudStreamBundle.message("spring.cloud.stream.gutter.bound.message.handlers.tooltip"))
      .setEmptyPopupText(SpringCloudStreamBundle.message("spring.cloud.stream.gutter.bound.message.handlers.empty.title"))
      .setTargets(new NotNullLazyValue<Collection<? extends PsiElement>>() {
        @NotNull
        @Override
        protected Collection<? extends PsiElement> compute() {
          // Runs only when the targets are first requested, not while markers are collected, so
          // the search over all modules is deferred.
          return findHandlers(nameIdentifier, psiClass, channelNames, matchConsumers);
        }
      });

    result.add(builder.createSpringRelatedMergeableLineMarkerInfo(nameIdentifier));
  }

  @NotNull
  private static Collection<? extends PsiElement> findHandlers(@NotNull PsiElement nameIdentifier,
                                                               @NotNull PsiClass psiClass,
                                                               @NotNull Set<String> channelNames,
                                                               boolean matchConsumers) {
    // The identifier can be invalidated by edits between marker creation and this lazy
    // computation, so an invalid one yields no targets.
    if (!nameIdentifier.isValid()) {
      return Collections.emptySet();
    }

    final Module module = ModuleUtilCore.findModuleForPsiElement(nameIdentifier);
    if (module == null) {
      return Collections.emptySet();
    }

    final SpringModelUtils springModelUtils = SpringModelUtils.getInstance();
    // Destinations for this handler are resolved with the active profiles of the handler class's
    // Spring model; other modules use their own profiles below.
    final Set<String> activeProfiles = springModelUtils.getPsiClassSpringModel(psiClass).getActiveProfiles();
    final SpringCloudStreamBindingService bindingService = SpringCloudStreamBindingService.getInstance(module.getProject());
    // Example: channel names {"input"} may resolve to destinations {"orders"}; every channel's
    // destinations are merged into one set and empty names are dropped.
    final Set<String> destinations = channelNames.stream()
      .flatMap(channel -> bindingService.getDestinations(channel, module, activeProfiles).stream())
      .filter(destination -> !destination.isEmpty())
      .collect(Collectors.toSet());

    if (destinations.isEmpty()) {
      return Collections.emptySet();
    }

    // A LinkedHashSet keeps discovery order and drops a method found through several annotations
    // or modules.
    final Set<PsiModifierListOwner> result = new LinkedHashSet<>();
    JamService jamService = JamService.getJamService(module.getProject());
    // Every module in the project is scanned, because a handler bound to the same destination may
    // live outside the handler's own module.
    for (Module module1 : ModuleManager.getInstance(module.getProject()).getModules()) {
      if (!SpringCloudStreamLibraryUtil.hasSpringCloudStream(module1)) {
        continue;
      }

      final Set<String> profiles =
        SpringManager.getInstance(module.getProject())
          .getCombinedModel(module1)
          .getActiveProfiles();

      // Reverse mapping in module1: destination "orders" may resolve back to channels such as
      // {"input"} bound to it there.
      final Set<String> currentChannels = destinations.stream()
        .flatMap(channel -> bindingService.getChannels(channel, module1, profiles).stream())
        .collect(Collectors.toSet());
      // for direct bindings or lone input/output can still have the name of the message channel directly matching the destination
      for (String destination : destinations) {
        // Fallback when no binding maps back: the destination name itself counts as a channel if
        // module1 resolves it to itself and an @Input or @Output channel bean carries that name.
        if (!currentChannels.contains(destination) &&
            bindingService.getDestinations(destination, module1, profiles).contains(destination) &&
            findModuleMessageChannelNames(module1).contains(destination)) {
          currentChannels.add(destination);
        }
      }

      // Modules with no channels on these destinations are skipped before any annotation search.
      if (currentChannels.isEmpty()) {
        continue;
      }

      final GlobalSearchScope moduleScope = module1.getModuleScope();
      // StreamListener methods are searched in both directions; StreamEmitter methods are added
      // only when looking for producers.
      final List<SpringIntegrationJamMethodEndpoint> endpoints = new ArrayList<>(jamService.getJamMethodElements(
        StreamListener.JAM_KEY,
        "org.springframework.cloud.stream.annotation.StreamListener",
        moduleScope));

      if (!matchConsumers) {
        endpoints.addAll(jamService.getJamMethodElements(StreamEmitter.JAM_KEY, "org.springframework.cloud.stream.reactive.StreamEmitter", moduleScope));
      }

      // Adds Spring Integration consumer or producer annotations depending on the direction
      // searched.
      for (String annotation : (matchConsumers ? SpringIntegrationAnnotationsConstants.MESSAGE_CONSUMERS : SpringIntegrationAnnotationsConstants.MESSAGE_PRODUCERS)) {
        endpoints.addAll(jamService.getJamMethodElements(
          SpringIntegrationJamMethodEndpoint.ENDPOINT_JAM_KEY,
          annotation,
          moduleScope));
      }

      for (SpringIntegrationJamMethodEndpoint endpoint : endpoints) {
        // try and locate any handlers that are bound ; aka, where the inbound or outbound intersect with the destination channels
        if (ContainerUtil.intersects(matchConsumers ? endpoint.getInboundChannelNames() : endpoint.getOutboundChannelNames(), currentChannels)) {
          result.add(endpoint.getPsiElement());
        }
      }

    }

    // Empty when no module yields matching endpoints; the builder then shows the empty popup text.
    return result;
  }

  private static List<String> findModuleMessageChannelNames(@NotNull Module module) {
    final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(module.getProject());
    return cachedValuesManager.getCachedValue(module, () -> {
      final JamService jamService = JamService.getJamService(module.getProject());
      // Uses the runtime scope without tests, which is wider than the module scope used in
      // findHandlers, so channel declarations in dependencies also count.
      final GlobalSearchScope moduleScope = module.getModuleRuntimeScope(false);
      List<MessageChannel> messageChannels = new ArrayList<>(jamService.getJamMethodElements(Input.INPUT_JAM_KEY, "org.springframework.cloud.stream.annotation.Input", moduleScope));
      messageChannels.addAll(jamService.getJamMethodElements(Output.OUTPUT_JAM_KEY, "org.springframework.cloud.stream.annotation.Output", moduleScope));
      return CachedValueProvider.Result.create(ContainerUtil.map(messageChannels, MessageChannel::getBeanName), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT);
    });
  }
}
