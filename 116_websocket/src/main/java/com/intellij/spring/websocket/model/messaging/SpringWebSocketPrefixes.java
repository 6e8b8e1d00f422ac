/*
 * Works out the destination prefixes for each SpringMessagingType of a module once, in the
 * constructor. Built-in defaults are set first, then replaced by prefixes found in calls to
 * MessageBrokerRegistry setter methods, then by message broker beans from XML configuration, so a
 * later source wins over an earlier one. Each replacement drops every prefix the type held before,
 * which leaves each type with at least one prefix after construction.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.pom.SpringBeanPomTargetUtils;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.websocket.model.xml.MessageBroker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SpringWebSocketPrefixes {

  private static final String MESSAGE_BROKER_REGISTRY       = "org.springframework.messaging.simp.config.MessageBrokerRegistry";
  private static final String SET_APPLICATION_PREFIXES      = "setApplicationDestinationPrefixes";
  private static final String SET_USER_PREFIX               = "setUserDestinationPrefix";

  @NotNull private final MultiMap<SpringMessagingType, UrlPointer> myPrefixes;
  @NotNull private final Module                                    myModule;

  SpringWebSocketPrefixes(@NotNull Module module) {
    myPrefixes = MultiMap.create();
    myModule = module;

    initDefaultPrefixValues();
    getPrefixesFromJavaConfiguration();
    getPrefixesFromXmlConfiguration();
  }

  /**
   * Returns the prefixes stored for the type; after construction this is never empty, because
   * every type gets a default.
   */
  Collection<UrlPointer> get(@NotNull SpringMessagingType type) {
    return myPrefixes.get(type);
  }

  /**
   * Pairs each registry setter with the messaging types whose prefixes its arguments replace.
   */
  private enum MethodAndPrefixes {
    APP(SET_APPLICATION_PREFIXES, SpringMessagingType.APP_PREFIX_TYPES),
    USER(SET_USER_PREFIX, SpringMessagingType.USER_PREFIX_TYPES);

    public final String                 methodName;
    public final SpringMessagingType[]  prefixTypes;

    MethodAndPrefixes(String methodName, SpringMessagingType[] prefixTypes) {
      this.methodName = methodName;
      this.prefixTypes = prefixTypes;
    }
  }

  private void initDefaultPrefixValues() {
    // Every type first gets an empty prefix; the next two calls then overwrite the application and
    // user types, so only SEND_TO keeps the empty one.
    setPrefixes(SpringMessagingType.values(), new UrlPointer(null, ""));
    setPrefixes(SpringMessagingType.APP_PREFIX_TYPES, new UrlPointer(null, "/app"));
    setPrefixes(SpringMessagingType.USER_PREFIX_TYPES, new UrlPointer(null, "/user"));
  }

  private void getPrefixesFromXmlConfiguration() {
    PsiClass messageBrokerConfiguration = SpringCommonUtils.findLibraryClass(myModule,
      "org.springframework.web.socket.config.annotation.DelegatingWebSocketMessageBrokerConfiguration");
    if (messageBrokerConfiguration == null) return;

    SpringModelSearchParameters.BeanClass searchParameters =
      SpringModelSearchParameters.byClass(messageBrokerConfiguration).withInheritors();
    SpringModel model = SpringManager.getInstance(myModule.getProject()).getCombinedModel(myModule);

    // Finds beans of the configuration class or any subclass in the module's combined Spring
    // model; beans that are not XML message broker elements are skipped below.
    List<SpringBeanPointer> messageBrokerConfigurations = SpringModelSearchers.findBeans(model, searchParameters);

    for (SpringBeanPointer beanPointer : messageBrokerConfigurations) {
      CommonSpringBean bean = SpringBeanPomTargetUtils.getSpringBean(beanPointer.getPsiElement());
      if (!(bean instanceof MessageBroker)) continue;

      MessageBroker messageBroker = (MessageBroker)bean;

      // An attribute without a value leaves the current prefixes; with several broker beans, the
      // last one processed that has a value wins.
      String appPrefixes = messageBroker.getApplicationDestinationPrefix().getStringValue();
      if (appPrefixes != null) {
        setPrefixes(SpringMessagingType.APP_PREFIX_TYPES, UrlPointer.create(messageBroker.getApplicationDestinationPrefix(), true));
      }

      String userPrefix = messageBroker.getUserDestinationPrefix().getStringValue();
      if (userPrefix != null) {
        setPrefixes(SpringMessagingType.USER_PREFIX_TYPES, UrlPointer.create(messageBroker.getUserDestinationPrefix(), false));
      }
    }
  }

  private void getPrefixesFromJavaConfiguration() {
    PsiClass configurerClass = SpringCommonUtils.findLibraryClass(myModule, MESSAGE_BROKER_REGISTRY);
    if (configurerClass == null) return;

    // The second argument leaves test sources out of the reference search.
    GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule, false);

    for (MethodAndPrefixes methodAndPrefixes : MethodAndPrefixes.values()) {
      // Skipped when the setter name is overloaded or absent, since only a single declared method
      // is searched for.
      PsiMethod method = getMethodIfOneExists(configurerClass, methodAndPrefixes.methodName);

      if (method != null) {
        MethodReferencesSearch.search(method, searchScope, true).forEach(usage -> {
          PsiMethodCallExpression methodCallExpression = PsiTreeUtil.getParentOfType(usage.getElement(), PsiMethodCallExpression.class);

          if (methodCallExpression != null) {
            List<UrlPointer> arguments =
              ContainerUtil.mapNotNull(methodCallExpression.getArgumentList().getExpressions(),
                                       exp -> new UrlPointer(exp, StringUtil.trimEnd(StringUtil.unquoteString(exp.getText()), "/")));

            // A call with no arguments still replaces the prefixes, with a single empty prefix
            // anchored on the argument list.
            if (arguments.isEmpty()) {
              setPrefixes(methodAndPrefixes.prefixTypes, new UrlPointer(methodCallExpression.getArgumentList(), ""));
            }
            else {
              // Every call site replaces what earlier ones set, so with several calls the last one
              // the search reports decides the prefixes.
              setPrefixes(methodAndPrefixes.prefixTypes, arguments);
            }
          }

          // Returning true lets the search go on to the next reference.
          return true;
        });
      }
    }
  }

  private void setPrefixes(@NotNull SpringMessagingType[] types, @NotNull List<UrlPointer> prefixes) {
    for (SpringMessagingType type : types) {
      // Removing first makes this a replacement rather than an addition to the type's prefixes.
      myPrefixes.remove(type);
      myPrefixes.putValues(type, prefixes);
    }
  }

  private void setPrefixes(@NotNull SpringMessagingType[] types, @NotNull UrlPointer prefixPointer) {
    for (SpringMessagingType type : types) {
      myPrefixes.remove(type);
      myPrefixes.putValue(type, prefixPointer);
    }
  }

  @Nullable
  private static PsiMethod getMethodIfOneExists(@NotNull PsiClass aClass, @NotNull String methodName) {
    // The false argument restricts the lookup to methods declared in the class itself, not
    // inherited ones.
    PsiMethod[] methods = aClass.findMethodsByName(methodName, false);
    return methods.length == 1 ? methods[0] : null;
  }
}
