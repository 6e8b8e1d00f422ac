/*
 * Sets up a language injection with a single place, which accepts an injection host only when
 * SqlTypeBasedInjector.getTypesFor reports exactly one SQL type for it and myPattern fully matches
 * that type's name. generatePlaces creates that place. copyFrom rebuilds the places so that they
 * read the copy's own pattern field, keeping each place's enabled flag. equals and hashCode
 * compare the pattern's source text.
 */
package com.intellij.sql.injection;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.intellij.plugins.intelliLang.inject.config.InjectionPlace;

/** An injection into the SQL hosts whose one SQL type the pattern matches. */
public class SqlTypeBasedInjection extends BaseInjection {
  /**
   * An empty regex fully matches only an empty string, so until setPattern is called no host whose
   * type has a non-empty name is accepted.
   */
  private Pattern myPattern = Pattern.compile("");

  public SqlTypeBasedInjection() {
    super(SqlTypeBasedInjectionSupport.SUPPORT_ID);
  }

  public Pattern getPattern() {
    return myPattern;
  }

  public void setPattern(Pattern pattern) {
    myPattern = pattern;
  }

  /** Its one place: the hosts of one SQL type that the pattern matches. */
  @Override
  public void generatePlaces() {
    setInjectionPlaces(new InjectionPlace(typePattern(), true));
  }

  private ElementPattern<Object> typePattern() {
    return new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) {
        if (!(o instanceof PsiLanguageInjectionHost)) return false;
        Set<String> types = SqlTypeBasedInjector.getTypesFor((PsiLanguageInjectionHost)o);
        // A host with no type, or with more than one type, is rejected. matches() needs the whole
        // name to match, so the pattern VAR rejects VARCHAR while VAR.* accepts it.
        return types.size() == 1 && myPattern.matcher(types.iterator().next()).matches();
      }

      @Override
      public String toString() {
        // The anonymous class reads myPattern on every call, so calling setPattern later changes
        // what an existing place accepts.
        return "sqlType(" + myPattern + ")";
      }
    };
  }

  @Override
  public SqlTypeBasedInjection copy() {
    SqlTypeBasedInjection copy = new SqlTypeBasedInjection();
    copy.copyFrom(this);
    return copy;
  }

  @Override
  public BaseInjection copyFrom(BaseInjection other) {
    super.copyFrom(other);
    if (other instanceof SqlTypeBasedInjection) {
      myPattern = ((SqlTypeBasedInjection)other).myPattern;
      // Each place is rebuilt with typePattern() so that its pattern reads this instance's
      // myPattern rather than another instance's, while the place's enabled flag is kept.
      setInjectionPlaces(Arrays.stream(getInjectionPlaces()).map(p -> new InjectionPlace(typePattern(), p.isEnabled())).toArray(InjectionPlace[]::new));
    }
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // The patterns are compared by source text because Pattern does not override equals, so two
    // separately compiled identical regexes count as equal.
    return o instanceof SqlTypeBasedInjection && super.equals(o) && myPattern.pattern().equals(((SqlTypeBasedInjection)o).myPattern.pattern());
  }

  @Override
  public int hashCode() {
    // Hashes the pattern text, matching how equals compares patterns.
    return Objects.hash(super.hashCode(), myPattern.pattern());
  }
}
