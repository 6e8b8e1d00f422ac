package com.intellij.javascript.nodejs.packageJson;

import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Where package.json's references stand: the places its code insight knows. */
public final class PackageJsonReferenceContributor {
  private PackageJsonReferenceContributor() {
  }

  /** A script's command: the string value of a property of the top-level "scripts" object of a package.json. */
  public static @NotNull ElementPattern<? extends PsiElement> createScriptValuePattern() {
    return new ElementPattern<PsiElement>() {
      @Override
      public boolean accepts(Object o) {
        if (!(o instanceof JsonStringLiteral) || !(((JsonStringLiteral)o).getParent() instanceof JsonProperty)) return false;
        JsonProperty script = (JsonProperty)((JsonStringLiteral)o).getParent();
        if (script.getValue() != o || !PackageJsonUtil.isInsidePackageJsonFile(script)) return false;
        JsonProperty scripts = PackageJsonUtil.findContainingTopLevelProperty(script);
        return scripts != null && scripts != script && "scripts".equals(scripts.getName()) && scripts.getValue() == script.getParent();
      }
    };
  }
}
