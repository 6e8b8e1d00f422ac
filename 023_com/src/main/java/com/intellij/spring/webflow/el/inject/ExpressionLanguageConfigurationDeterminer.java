/*
 * Decides whether a module's webflow expressions use Spring EL, unified EL or OGNL, and caches the
 * answer per module. determine first inspects the flow-builder-services elements in the module's
 * XML Spring configuration. If their expression-parser beans give no decisive answer, it falls
 * back to the detected Webflow version. The result is computed under a read action and recomputed
 * after any out-of-code-block PSI change.
 */
package com.intellij.spring.webflow.el.inject;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.contexts.model.XmlSpringModel;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.ConstructorArg;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.webflow.config.model.xml.version2_0.FlowBuilderServices;
import com.intellij.spring.webflow.model.WebflowVersion;
import com.intellij.spring.webflow.util.WebflowVersionDetector;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Detection of expression language configuration logic
 */
public final class ExpressionLanguageConfigurationDeterminer {
  /**
   * A parser bean whose first constructor argument is assignable to this type selects EL.
   */
  private static final String JBOSS_EL_EXPRESSION_FACTORY_CLASS_NAME = "org.jboss.el.ExpressionFactoryImpl";
  /**
   * A parser bean with this qualified class name selects OGNL.
   */
  private static final String OGNL_EXPRESSION_PARSER_CLASS_NAME = "org.springframework.webflow.expression.WebFlowOgnlExpressionParser";

  private final Module module;

  public static ExpressionLanguageConfigurationDeterminer getInstance(@NotNull Module module) {
    // Obtained as a module service, so each module has a single instance holding its own module
    // reference.
    return module.getService(ExpressionLanguageConfigurationDeterminer.class);
  }

  protected ExpressionLanguageConfigurationDeterminer(@NotNull Module module) {
    this.module = module;
  }

  @NotNull
  public ExpressionLanguageConfiguration determine() {
    // The cached value is stored on the module, so different modules never share a result.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      // Spring models and PSI are read here, which requires read access.
      final ExpressionLanguageConfiguration configuration = ReadAction.compute(() -> {
        final ExpressionLanguageConfiguration bySpring = determineBySpring();
        if (bySpring != null) return bySpring;
        return determineByWebFlowVersion();
      });
      return CachedValueProvider.Result.create(configuration, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

  @NotNull
  private ExpressionLanguageConfiguration determineByWebFlowVersion() {
    final WebflowVersion webflowVersion = WebflowVersionDetector.detect(module);
    // The 2.1 check must come first because a 2.1 version also passes the 2.0 check; for example,
    // 2.1 gives SPRING_EL, 2.0 gives EL and anything older gives OGNL.
    if (webflowVersion.isAtLeast(WebflowVersion.Webflow_2_1)) return ExpressionLanguageConfiguration.SPRING_EL;
    if (webflowVersion.isAtLeast(WebflowVersion.Webflow_2_0)) return ExpressionLanguageConfiguration.EL;
    return ExpressionLanguageConfiguration.OGNL;
  }

  @Nullable
  private ExpressionLanguageConfiguration determineBySpring() {
    final Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModels(module);
    for (SpringModel model : models) {
      // Only XML-based Spring models are examined; other model kinds are skipped.
      if (!(model instanceof XmlSpringModel)) continue;
      final Set<DomFileElement<Beans>> roots = ((XmlSpringModel)model).getLocalModelsRoots();

      for (DomFileElement<Beans> domFileElement : roots) {
        // Files without any flow-builder-services element are skipped before their children are
        // collected.
        if (!SpringDomUtils.hasElement(domFileElement, FlowBuilderServices.class)) continue;
        final List<FlowBuilderServices> flowBuilderServices = DomUtil
          .getDefinedChildrenOfType(domFileElement.getRootElement(), FlowBuilderServices.class, true, false);

        for (FlowBuilderServices services : flowBuilderServices) {
          final SpringBeanPointer expressionParser = services.getExpressionParser().getValue();
          // Services with no resolvable expression-parser reference are ignored, and the search
          // moves on.
          if (expressionParser == null) continue;
          final PsiClass beanClass = expressionParser.getBeanClass();
          if (beanClass != null && OGNL_EXPRESSION_PARSER_CLASS_NAME.equals(beanClass.getQualifiedName())) {
            return ExpressionLanguageConfiguration.OGNL;
          }

          // When the parser is not the OGNL class, its first constructor argument decides whether
          // EL is used.
          final CommonSpringBean commonSpringBean = expressionParser.getSpringBean();
          // Only XML-defined SpringBean instances expose constructor arguments, so other bean
          // kinds are skipped.
          if (!(commonSpringBean instanceof SpringBean)) continue;

          final List<ConstructorArg> args = ((SpringBean)commonSpringBean).getConstructorArgs();
          final ConstructorArg constructorArg = ContainerUtil.getFirstItem(args);
          if (constructorArg == null) continue;

          final PsiClassType jBossEl = JavaPsiFacade.getInstance(module.getProject()).getElementFactory()
            .createTypeByFQClassName(JBOSS_EL_EXPRESSION_FACTORY_CLASS_NAME);

          // A non-matching argument does not decide anything, and the loop continues with the next
          // services element.
          if (constructorArg.isAssignable(jBossEl)) {
            return ExpressionLanguageConfiguration.EL;
          }
        }
      }
    }
    // Null means no configuration was decisive, and determine then falls back to the version
    // check.
    return null;
  }
}
