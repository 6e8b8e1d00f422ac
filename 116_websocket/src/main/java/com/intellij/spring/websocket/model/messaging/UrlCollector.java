/*
 * Lazily builds, once per value, a multimap from messaging type to URL variants for one module.
 * compute gathers URL definitions from the annotation model and from calls to the
 * sending-operations methods, then turns each definition's URL pointers into Variants, pairing
 * each prefix configured for the type with the optional class-level URL. Prefixes are loaded at
 * the start of compute into a field that addUrl reads, so addUrl must only run after that
 * assignment. Method mappings without a send-to annotation also get a SEND_TO variant under the
 * default "/topic" prefix.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.websocket.jam.SpringMessageMapping;
import com.intellij.spring.websocket.jam.SpringMessagingJamModel;
import com.intellij.spring.websocket.jam.SpringMessagingUrlAnnotation;
import com.intellij.spring.websocket.jam.SpringSendTo;
import com.intellij.spring.websocket.jam.SpringSendToUser;
import com.intellij.util.SmartList;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects all kind of destination URLs in an web socket module.
 */
class UrlCollector extends NotNullLazyValue<MultiMap<SpringMessagingType, SpringMessagingModel.Variant>> {

  /**
   * Destination prefix for the extra SEND_TO variant added when a method mapping has no send-to or
   * send-to-user annotation.
   */
  private static final String DEFAULT_DESTINATION_PREFIX = "/topic";
  private static final String SIMP_MESSAGE_SENDING_OPERATIONS = "org.springframework.messaging.simp.SimpMessageSendingOperations";
  private static final String SEND_TO_USER_METHOD = "convertAndSendToUser";
  private static final String SEND_TO_METHOD = "convertAndSend";

  @NotNull
  private final Module myModule;
  private final boolean myIncludeTests;

  /**
   * Assigned at the start of compute and read by addUrl; it is null until the first computation.
   */
  private SpringWebSocketPrefixes myPrefixes;

  UrlCollector(@NotNull Module module, boolean includeTests) {
    myModule = module;
    myIncludeTests = includeTests;
  }

  @NotNull
  @Override
  protected MultiMap<SpringMessagingType, SpringMessagingModel.Variant> compute() {
    // Must be assigned before any addUrl call below, since addUrl reads it.
    myPrefixes = new SpringWebSocketPrefixes(myModule);

    final MultiMap<SpringMessagingType, SpringMessagingModel.Variant> result = new MultiMap<>();

    final List<SpringMessagingUrlDefinition> urlDefinitions = new ArrayList<>();
    final SpringMessagingJamModel messagingJamModel = new SpringMessagingJamModel(myModule, myIncludeTests);
    urlDefinitions.addAll(messagingJamModel.getMessageMappings());
    urlDefinitions.addAll(messagingJamModel.getSubscribeMappings());
    urlDefinitions.addAll(messagingJamModel.getSendTos());
    urlDefinitions.addAll(messagingJamModel.getSendToUsers());

    urlDefinitions.addAll(getMethodUrlDefinitions());

    for (SpringMessagingUrlDefinition messagingUrlDefinition : urlDefinitions) {
      final SpringMessagingType messagingType = messagingUrlDefinition.getMessagingType();
      // Definitions without a type produce no variants at all.
      if (messagingType == null) {
        continue;
      }
      final SpringMessageMapping.ClassMapping classMapping = messagingUrlDefinition.getClassMapping();
      final List<UrlPointer> urlPointers = messagingUrlDefinition.getUrlPointers();
      for (UrlPointer urlDefinitionPointer : urlPointers) {
        // Class-level URLs are combined only for types flagged as affected by the class
        // annotation; otherwise any class mapping is ignored and the variant gets no class prefix.
        if (classMapping != null && messagingType.isAffectedByClassAnnotation) {
          processClassMapping(result, messagingUrlDefinition, classMapping, urlDefinitionPointer);
        }
        else {
          addUrl(result, messagingUrlDefinition, urlDefinitionPointer, null);
        }
      }
    }

    return result;
  }

  private List<SpringMessagingUrlDefinition> getMethodUrlDefinitions() {
    final PsiClass simpClass = SpringCommonUtils.findLibraryClass(myModule, SIMP_MESSAGE_SENDING_OPERATIONS);
    if (simpClass == null) {
      return Collections.emptyList();
    }

    final GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule, myIncludeTests);
    List<SpringMessagingUrlDefinition> result = new SmartList<>();
    // The index points at the destination argument: for convertAndSendToUser it is the second
    // argument, after the user, and for convertAndSend it is the first.
    addSendTos(result, searchScope, simpClass, SEND_TO_USER_METHOD, SpringMessagingType.SEND_TO_USER, 1);
    addSendTos(result, searchScope, simpClass, SEND_TO_METHOD, SpringMessagingType.SEND_TO, 0);

    return result;
  }

  private static void addSendTos(List<SpringMessagingUrlDefinition> result, GlobalSearchScope searchScope, @NotNull PsiClass simpClass, @NotNull String methodName, @NotNull SpringMessagingType messagingType, int destinationParamIndex) {
    final PsiMethod[] methods = simpClass.findMethodsByName(methodName, true);
    for (PsiMethod method : methods) {
      final PsiParameter[] parameters = method.getParameterList().getParameters();
      // At least one parameter must follow the destination, so index 1 needs three parameters and
      // index 0 needs two; for example, a one-parameter convertAndSend overload is skipped.
      if (parameters.length < destinationParamIndex + 2) {
        continue; // too less parameter
      }

      // Each reference that sits inside a method call yields one definition; returning true keeps
      // the search going over all references.
      MethodReferencesSearch.search(method, searchScope, true).forEach(reference -> {
        PsiMethodCallExpression methodCallExpression = PsiTreeUtil.getParentOfType(reference.getElement(), PsiMethodCallExpression.class);
        if (methodCallExpression != null) {
          // The argument's source text with quotes stripped becomes the URL, so a literal "/app/x"
          // gives /app/x, while a non-literal expression keeps its text unchanged.
          PsiExpression destinationArgument = methodCallExpression.getArgumentList().getExpressions()[destinationParamIndex];
          result.add(new SpringMessagingMethodUrlDefinition(messagingType, destinationArgument, StringUtil.unquoteString(destinationArgument.getText())));
        }
        return true;
      });
    }
  }

  /**
   * Adds one Variant per prefix configured for the definition's type, each combining that prefix,
   * the optional class prefix and the URL pointer; with two prefixes, two variants are added under
   * that type.
   */
  private void addUrl(@NotNull MultiMap<SpringMessagingType, SpringMessagingModel.Variant> result,
                      @NotNull SpringMessagingUrlDefinition messagingUrlDefinition, @NotNull UrlPointer urlDefinition, @Nullable UrlPointer classPrefix) {
    final SpringMessagingType messagingType = messagingUrlDefinition.getMessagingType();
    if (messagingType == null) {
      return;
    }

    for (UrlPointer prefix : myPrefixes.get(messagingType)) {
      result.putValue(messagingType, new SpringMessagingModel.Variant(prefix, classPrefix, urlDefinition));
    }

    // For method mappings, checks whether the same method also carries a send-to or send-to-user
    // annotation.
    if (messagingUrlDefinition instanceof SpringMessageMapping.MethodMapping) {
      final SpringMessageMapping.MethodMapping methodMapping = (SpringMessageMapping.MethodMapping)messagingUrlDefinition;

      final JamService jamService = JamService.getJamService(myModule.getProject());
      final SpringMessagingUrlAnnotation<PsiMethod> annotation =
        jamService.getJamElement(methodMapping.getPsiElement(), SpringSendTo.META, SpringSendToUser.META);

      // add destination prefix for annotations without an destination
      if (annotation == null) {
        // This variant is filed under SEND_TO regardless of the mapping's own type, and its prefix
        // pointer has no PSI element.
        result.putValue(SpringMessagingType.SEND_TO, new SpringMessagingModel.Variant(new UrlPointer(null, DEFAULT_DESTINATION_PREFIX), classPrefix, urlDefinition));
      }
    }
  }

  /**
   * A class mapping without URLs behaves like no class mapping; otherwise each class URL adds its
   * own set of variants with that URL as class prefix, its leading slash trimmed by the UrlPointer
   * constructor.
   */
  private void processClassMapping(@NotNull MultiMap<SpringMessagingType, SpringMessagingModel.Variant> result,
                                   @NotNull SpringMessagingUrlDefinition messagingUrlDefinition,
                                   @NotNull SpringMessageMapping.ClassMapping classMapping,
                                   @NotNull UrlPointer urlDefinition) {
    if (classMapping.getUrls().isEmpty()) {
      addUrl(result, messagingUrlDefinition, urlDefinition, null);
    }
    else {
      for (JamStringAttributeElement<String> classUrl : classMapping.getUrls()) {
        addUrl(result, messagingUrlDefinition, urlDefinition, new UrlPointer(classUrl));
      }
    }
  }
}
