package com.intellij.lang.javascript.modules.imports;

import com.intellij.lang.ecmascript6.actions.ES6AddImportExecutor;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/** An exported element that an ES6 import brings to a place under a name; its imports are worked out when asked for. */
public class ES6ImportCandidate implements JSImportCandidate {
  private final String myName;
  private final JSElement myElement;
  private final PsiElement myPlace;
  private final JSImportPlaceInfo.ImportContext myImportContext;
  private final boolean myAcceptable;

  public ES6ImportCandidate(@NotNull String name, @NotNull JSElement element, @NotNull PsiElement place) {
    this(name, element, place, JSImportPlaceInfo.ImportContext.SIMPLE, true);
  }

  /** A candidate that is not acceptable (an element under node_modules where those are skipped) has no imports. */
  public ES6ImportCandidate(@NotNull String name, @NotNull JSElement element, @NotNull PsiElement place,
                            @NotNull JSImportPlaceInfo.ImportContext importContext, boolean acceptable) {
    myName = name;
    myElement = element;
    myPlace = place;
    myImportContext = importContext;
    myAcceptable = acceptable;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable JSElement getElement() {
    return myElement.isValid() ? myElement : null;
  }

  @Override
  public @NotNull List<JSImportDescriptor> getDescriptors() {
    JSElement element = getElement();
    if (!myAcceptable || element == null) return Collections.emptyList();
    return new ES6AddImportExecutor(null, myPlace).createDescriptors(myName, element, myImportContext);
  }
}
