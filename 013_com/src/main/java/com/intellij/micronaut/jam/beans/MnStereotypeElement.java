/*
 * Base for class-level Micronaut beans identified by an annotation name and a class. It keeps the
 * class as a PsiAnchor and resolves it on demand, and it finds the annotation through a
 * JamAnnotationMeta shared per name. It exposes the class to navigation and renaming as an alias
 * target whose name is the decapitalized class name.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnchor;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.psi.targets.AliasingPsiTargetUtil;
import com.intellij.util.containers.ConcurrentFactoryMap;

import icons.JavaUltimateIcons;

import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MnStereotypeElement extends JamPsiClassMicronautBean {

  // annotation metas cached per annotation qualified name
  private static final Map<String, JamAnnotationMeta> annotationMetas =
    ConcurrentFactoryMap.createMap(JamAnnotationMeta::new);

  /**
   * Holds an anchor rather than the PsiClass itself; getPsiElement re-resolves it on each call.
   */
  private final PsiAnchor myPsiClassAnchor;
  @Nullable
  private final String myAnno;

  @Nullable
  private JamAnnotationMeta myMeta;

  /**
   * A null annotation name leaves myMeta null, so getAnnotation then returns null.
   */
  protected MnStereotypeElement(@Nullable final String anno, @NotNull final PsiClass psiClassAnchor) {
    if (anno != null) {
      myMeta = annotationMetas.get(anno);
    }
    myAnno = anno;
    myPsiClassAnchor = PsiAnchor.create(psiClassAnchor);
  }

  @Override
  public PsiTarget getPsiTarget() {
    return new AliasingPsiTarget(getPsiElement()) {
      @NotNull
      @Override
      public String getNameAlias(@NotNull final String delegatePsiTargetName) {
        // For example, the class FooService gets the alias fooService.
        return StringUtil.decapitalize(delegatePsiTargetName);
      }

      @NotNull
      @Override
      public AliasingPsiTarget setAliasName(@NotNull final String newAliasName) {
        // Renames the underlying targets to the capitalized form first, so the alias barService
        // renames the class to BarService, then records the new alias.
        AliasingPsiTargetUtil.renameTargets(this, StringUtil.capitalize(newAliasName));
        return super.setAliasName(newAliasName);
      }
    };
  }

  @Override
  @Nullable
  public PsiAnnotation getAnnotation() {
    return myMeta == null ? null : myMeta.getAnnotation(getPsiElement());
  }

  @Override
  @NotNull
  public String getBeanDescription() {
    return MicronautBundle.message("micronaut.bean.class.tooltip.text");
  }

  @Override
  @NotNull
  public Icon getBeanIcon() {
    return JavaUltimateIcons.Cdi.Gutter.Bean;
  }

  @Override
  @NotNull
  public PsiClass getPsiElement() {
    // Throws when the anchor no longer resolves; isValid checks the same anchor without throwing.
    return (PsiClass) JamCommonUtil.retrieveOrThrow(myPsiClassAnchor);
  }

  @Override
  public boolean isValid() {
    final PsiElement psiElement = myPsiClassAnchor.retrieve();
    return psiElement != null && psiElement.isValid();
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MnStereotypeElement)) {
      return false;
    }
    final MnStereotypeElement that = (MnStereotypeElement) o;
    // Equality uses only the annotation name and the anchor; myMeta follows from the name and is
    // not compared.
    if (!Objects.equals(myAnno, that.myAnno)) {
      return false;
    }
    if (!Objects.equals(myPsiClassAnchor, that.myPsiClassAnchor)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same two fields as equals, so equal elements always get equal hashes.
    int result = myAnno != null ? myAnno.hashCode() : 0;
    result = 31 * result + (myPsiClassAnchor != null ? myPsiClassAnchor.hashCode() : 0);
    return result;
  }

  public static <Psi extends PsiModifierListOwner, Jam extends MnStereotypeElement> void addPomTargetProducer(final JamMemberMeta<Psi, Jam> classMeta) {
    // Registers on the given meta a producer that passes each element's aliasing target from
    // getPsiTarget to the consumer.
    classMeta.addPomTargetProducer((element, consumer) -> consumer.consume(element.getPsiTarget()));
  }
}
