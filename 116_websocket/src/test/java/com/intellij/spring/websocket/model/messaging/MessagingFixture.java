/*
 * Puts a JamService into the host Registry that answers method-mapping queries with one fixed
 * handler. Its mapping has an empty PsiMethod and a single URL, /greeting, whose PSI element is
 * the shared GREETING_VALUE, so tests can check by identity that a model's URL points back at it.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.websocket.jam.SpringMessageMapping;
import host.Registry;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A JAM service that finds one @MessageMapping("/greeting") handler, as the host would index it. */
public final class MessagingFixture {
  /**
   * One instance for the whole test run; a test compares the model's URL definition against it
   * with assertSame.
   */
  public static final PsiAnnotationMemberValue GREETING_VALUE = new PsiAnnotationMemberValue() {};

  private MessagingFixture() {
  }

  public static void registerGreetingHandler() {
    SpringMessageMapping.MethodMapping mapping = new SpringMessageMapping.MethodMapping() {
      @Override
      public @NotNull PsiMethod getPsiElement() {
        return new PsiMethod() {};
      }

      @Override
      public @NotNull List<JamStringAttributeElement<String>> getUrls() {
        return List.of(new JamStringAttributeElement<>() {
          @Override
          public String getStringValue() {
            return "/greeting";
          }

          @Override
          public PsiAnnotationMemberValue getPsiElement() {
            return GREETING_VALUE;
          }
        });
      }
    };
    Registry.addService(JamService.class.getName(), new JamService() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> List<T> getJamMethodElements(JamMethodMeta<T> meta, String annotationName, GlobalSearchScope scope) {
        // Any meta other than MethodMapping.META gets an empty list, so only message mappings are
        // found.
        return meta == SpringMessageMapping.MethodMapping.META ? List.of((T)mapping) : List.of();
      }
    });
  }
}
