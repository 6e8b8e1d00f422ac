/*
 * Tests SpringIntegrationUtil against a class path held in a map. The instance initializer
 * registers a JavaPsiFacade whose findClass answers from that map, so addClass makes a class
 * exist, and the AfterEach method registers a plain JavaPsiFacade again. psiClass builds stub
 * classes with a name and superclass, bean wraps a class in a bean pointer, and model returns a
 * Spring model that passes all its beans to any class search. JUnit creates a new instance per
 * test method by default, so each test starts with an empty class path.
 */
package com.intellij.spring.integration.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.util.Processor;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringIntegrationUtilTest {
  /** The module's class path: the library classes it holds, by name. */
  private final Map<String, PsiClass> classPath = new HashMap<>();
  /**
   * Only getProject is given; it returns the registry's project.
   */
  private final Module module = new Module() {
    @Override
    public Project getProject() {
      return Registry.project();
    }
  };

  {
    // Runs for each new test instance, so every test sees a facade backed by its own map.
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // Any name never added returns null, so such a class counts as absent.
        return classPath.get(qualifiedName);
      }
    });
  }

  @AfterEach
  void restoreFacade() {
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
  }

  private static PsiClass psiClass(String name, PsiClass superClass) {
    return new PsiClass() {
      @Override
      public String getQualifiedName() {
        return name;
      }

      @Override
      public PsiClass getSuperClass() {
        return superClass;
      }
    };
  }

  private PsiClass addClass(String name) {
    PsiClass psiClass = psiClass(name, null);
    classPath.put(name, psiClass);
    return psiClass;
  }

  private static SpringBeanPointer bean(PsiClass beanClass) {
    return new SpringBeanPointer() {
      @Override
      public PsiClass getBeanClass() {
        return beanClass;
      }
    };
  }

  /** A Spring model that answers every class search with the given beans. */
  private CommonSpringModel model(SpringBeanPointer... beans) {
    return new CommonSpringModel() {
      @Override
      public boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
        for (SpringBeanPointer bean : beans) {
          if (!processor.process(bean)) return false;
        }
        return true;
      }

      @Override
      public Module getModule() {
        return SpringIntegrationUtilTest.this.module;
      }
    };
  }

  @Test
  void channelClassFollowsTheIntegrationVersion() {
    // Both channel classes are present, but without the version-4 marker class the legacy one must
    // be chosen.
    PsiClass legacy = addClass("org.springframework.integration.MessageChannel");
    PsiClass messaging = addClass("org.springframework.messaging.MessageChannel");
    assertSame(legacy, SpringIntegrationUtil.getMessageChannelClass(module));
    assertFalse(SpringIntegrationUtil.isSpringIntegration4Used(module));

    // Adding IntegrationMessageHeaderAccessor alone switches the version check and with it the
    // channel class.
    addClass("org.springframework.integration.IntegrationMessageHeaderAccessor");
    assertTrue(SpringIntegrationUtil.isSpringIntegration4Used(module));
    assertSame(messaging, SpringIntegrationUtil.getMessageChannelClass(module));
    assertNull(SpringIntegrationUtil.getMessageChannelClass(null));
  }

  @Test
  void channelsAreSoughtOnlyWhereTheLibraryIs() {
    // The bean's class is null, yet it is still returned once the library is present.
    SpringBeanPointer channel = bean(null);
    AtomicInteger modelsBuilt = new AtomicInteger();

    // With no channel class on the class path the result is empty and the model supplier must
    // never be called, as the counter then shows.
    assertEquals(List.of(), SpringIntegrationUtil.getMessageChannels(module, () -> {
      modelsBuilt.incrementAndGet();
      return model(channel);
    }));
    assertEquals(0, modelsBuilt.get());
    // Even a model holding a bean reports no channels while the channel class is absent.
    assertFalse(SpringIntegrationUtil.hasMessageChannels(model(channel)));

    addClass("org.springframework.integration.MessageChannel");
    // Once the channel class exists, the supplier is used and its bean is returned.
    assertEquals(List.of(channel), SpringIntegrationUtil.getMessageChannels(module, () -> model(channel)));
    assertTrue(SpringIntegrationUtil.hasMessageChannels(model(channel)));
    // An empty model or a null one has no channels.
    assertFalse(SpringIntegrationUtil.hasMessageChannels(model()));
    assertFalse(SpringIntegrationUtil.hasMessageChannels(null));
  }

  @Test
  void beanIsAChannelWhenItsClassIsOrExtendsTheChannelClass() {
    PsiClass channelClass = addClass("org.springframework.integration.MessageChannel");
    // DirectChannel's superclass is the channel class, so it counts through inheritance.
    PsiClass direct = psiClass("org.springframework.integration.channel.DirectChannel", channelClass);

    assertTrue(SpringIntegrationUtil.isMessageChannel(module, bean(direct)));
    assertTrue(SpringIntegrationUtil.isMessageChannel(module, bean(channelClass)));
    assertFalse(SpringIntegrationUtil.isMessageChannel(module, bean(psiClass("java.lang.String", null))));
    // A null module gives false even for a channel bean.
    assertFalse(SpringIntegrationUtil.isMessageChannel(null, bean(direct)));
  }
}
