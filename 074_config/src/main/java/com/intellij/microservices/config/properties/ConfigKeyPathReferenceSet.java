package com.intellij.microservices.config.properties;

import com.intellij.microservices.config.ConfigKeyPathReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The references of a configuration key path such as "server.hosts[0].name", one a segment, resolved
 * from the class that the path starts in. A segment after a map property with keys other than enums
 * is a free map key; "[...]" indexes are left out of the segments' ranges.
 */
public class ConfigKeyPathReferenceSet {
  private final PsiClass myInitialValueClass;
  private final char myKeyValueDelimiter;
  private final List<Reference> myReferences = new ArrayList<>();

  /**
   * @param keyRange          the range of the key path in the element's text
   * @param keyValueDelimiter the character that completion puts after the last segment, such as '=' or ':'
   */
  public ConfigKeyPathReferenceSet(@NotNull PsiElement element, @NotNull TextRange keyRange,
                                   @Nullable PsiClass initialValueClass, char keyValueDelimiter) {
    myInitialValueClass = initialValueClass;
    myKeyValueDelimiter = keyValueDelimiter;

    String key = keyRange.substring(element.getText());
    int start = 0;
    while (start <= key.length()) {
      int end = key.indexOf('.', start);
      if (end < 0) end = key.length();
      int nameEnd = key.indexOf('[', start);
      if (nameEnd < 0 || nameEnd > end) nameEnd = end;
      TextRange range = new TextRange(keyRange.getStartOffset() + start, keyRange.getStartOffset() + nameEnd);
      int index = myReferences.size();
      myReferences.add(isArbitraryEntryKey(index)
                       ? new ConfigKeyPathArbitraryEntryKeyReference(element, range, this, index)
                       : new ConfigKeyPathBeanPropertyReference(element, range, this, index));
      start = end + 1;
    }
  }

  /**
   * A segment is a free map key when the segment before it names a map whose keys are not enums.
   */
  private boolean isArbitraryEntryKey(int index) {
    if (index == 0) return false;
    PsiClass keyClass = myReferences.get(index - 1).getKeyClass();
    return keyClass != null && !keyClass.isEnum();
  }

  public @NotNull PsiReference @NotNull [] getReferences() {
    return myReferences.toArray(PsiReference.EMPTY_ARRAY);
  }

  public @Nullable PsiClass getInitialValueClass() {
    return myInitialValueClass;
  }

  public char getKeyValueDelimiter() {
    return myKeyValueDelimiter;
  }

  /**
   * The class of the type argument at idx of the given container type ("java.util.Map" or
   * "java.util.List"); null when the type is no such container or the argument has no class.
   */
  static @Nullable PsiClass getTypeParameterClass(@Nullable PsiType type, @NotNull String containerClassName, int idx) {
    if (!(type instanceof PsiClassType) || !InheritanceUtil.isInheritor(type, containerClassName)) return null;
    return PsiTypesUtil.getPsiClass(PsiUtil.substituteTypeParameter(type, containerClassName, idx, false));
  }

  /**
   * One segment of the path.
   */
  abstract static class Reference extends PsiReferenceBase<PsiElement> implements ConfigKeyPathReference {
    private final ConfigKeyPathReferenceSet myParentSet;
    private final int myIndex;

    Reference(PsiElement element, TextRange range, ConfigKeyPathReferenceSet parentSet, int index) {
      super(element, range);
      myParentSet = parentSet;
      myIndex = index;
    }

    protected boolean isFirst() {
      return myIndex == 0;
    }

    protected boolean isLast() {
      return myIndex == myParentSet.myReferences.size() - 1;
    }

    protected Reference getPrevious() {
      return isFirst() ? null : myParentSet.myReferences.get(myIndex - 1);
    }

    protected @Nullable PsiClass getInitialValueClass() {
      return myParentSet.getInitialValueClass();
    }

    /**
     * True when the segment before this one names a map whose keys are enums.
     */
    protected boolean isEnumMapKey() {
      Reference previous = getPrevious();
      PsiClass keyClass = previous == null ? null : previous.getKeyClass();
      return keyClass != null && keyClass.isEnum();
    }

    protected char getKeyValueDelimiter() {
      return myParentSet.getKeyValueDelimiter();
    }

    /**
     * The class that the next segment resolves in.
     */
    protected abstract @Nullable PsiClass getValueClass();

    /**
     * The key class of the map that this segment names, if it names one.
     */
    protected abstract @Nullable PsiClass getKeyClass();
  }
}
