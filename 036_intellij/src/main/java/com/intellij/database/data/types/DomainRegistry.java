/*
 * Holds the data-type domains one database dialect supports and answers which domain fits a
 * column. Each subclass fills the insertion-ordered, name-unique set through add and remove. The
 * static methods first pick a registry for a DBMS and product version from the extension point,
 * then query it. Limit and Limits store per-parameter value ranges as a table sorted by max
 * parameter, which the lookups search.
 */
package com.intellij.database.data.types;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.util.Version;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DomainRegistry {
  public final static DbmsExtension<DomainRegistry> EP =
    new DbmsExtension<>("com.intellij.database.domainRegistry");

  /**
   * Builds a comparator that orders domains by their Compatibility with the given domain, using
   * Compatibility's natural order, so sorting a list puts the entries with the lowest
   * compatibility value first.
   */
  public final static Function<Domain, Comparator<Domain>> COMPARATOR_GENERATOR = domain -> (o1, o2) -> {
    Compatibility c1 = o1.getCompatibility(domain);
    Compatibility c2 = o2.getCompatibility(domain);
    return c1.compareTo(c2);
  };
  private final Set<Domain> mySet = new LinkedHashSet<Domain>();

  protected DomainRegistry() {
  }

  public @Nullable Domain getDomain(@NotNull ColumnDescriptor descriptor) {
    // Returns the first suitable domain in insertion order, so a domain added earlier wins over a
    // later one that also fits the descriptor.
    return ContainerUtil.find(mySet, domain -> domain.isSuitable(descriptor));
  }

  public @NotNull Collection<Domain> getDomains() {
    return Collections.unmodifiableSet(mySet);
  }

  public boolean isSuitable(@Nullable Version productVersion) {
    return true;
  }

  /**
   * Names must stay unique, so registering a second domain with an existing name fails with an
   * AssertionError rather than replacing it.
   */
  protected final void add(@NotNull Domain domain) {
    String name = domain.name();
    if (ContainerUtil.find(mySet, d -> d.name().equals(name)) != null) {
      throw new AssertionError("Already have domain " + name + " in " + getClass().getSimpleName());
    }
    mySet.add(domain);
  }

  protected final void remove(@NotNull String name) {
    // Removing a name that was never added fails with an AssertionError, which catches a mistyped
    // name.
    if (!mySet.removeIf(d -> d.name().equals(name))) {
      throw new AssertionError("No domain " + name + " in " + getClass().getSimpleName());
    }
  }

  /**
   * Returns Domain.EMPTY when no registry fits or no registered domain contains the unwrapped
   * input. Otherwise it keeps the domains that contain it, sorts them by compatibility with it,
   * and narrows the first one to it.
   */
  public static @NotNull Domain getMostRecentDomain(@NotNull Domain domain, @NotNull Dbms dbms, @Nullable Version productVersion) {
    DomainRegistry registry = get(dbms, productVersion);
    if (registry == null) {
      return Domain.EMPTY;
    }
    Collection<Domain> domains = registry.getDomains();
    Domain unwrapped = DataGridUtil.unwrap(domain);
    List<Domain> list = ContainerUtil.filter(domains, current -> current.contains(unwrapped));
    Comparator<Domain> comparator = COMPARATOR_GENERATOR.fun(unwrapped);
    ContainerUtil.sort(list, comparator);
    Domain result = ContainerUtil.getFirstItem(list);
    return result == null ? Domain.EMPTY : result.narrow(unwrapped);
  }

  public static @Nullable DomainRegistry get(@NotNull Dbms dbms, @Nullable Version productVersion) {
    // The first registry for the DBMS that accepts the version is used. The base isSuitable
    // accepts any version, so a registry that does not override it matches every version.
    for (DomainRegistry registry : EP.allForDbms(dbms)) {
      if (registry.isSuitable(productVersion)) {
        return registry;
      }
    }
    return null;
  }

  public static @Nullable Domain getDomain(
    @NotNull Dbms dbms, @Nullable Version productVersion, @NotNull ColumnDescriptor descriptor, boolean raw
  ) {
    DomainRegistry registry = get(dbms, productVersion);
    Domain domain = registry == null ? null : registry.getDomain(descriptor);
    // With raw set, the registered domain is returned as is; otherwise it is narrowed to the
    // descriptor.
    return domain == null ? null : raw ? domain : domain.narrow(descriptor);
  }

  public static final class CommonLimits {
    public final static double BIGINT_UNSIGNED_MAX = Math.pow(2, 64) - 1;
  }

  public static class Limit implements Comparable<Limit> {
    private final Number myMaxParameter;
    private final Number myMaxValue;
    private final Number myMinValue;

    public Limit(@NotNull Number maxParameter, @NotNull Number minValue, @NotNull Number maxValue) {
      myMaxParameter = maxParameter;
      myMaxValue = maxValue;
      myMinValue = minValue;
    }

    public @NotNull Number getMaxParameter() {
      return myMaxParameter;
    }

    public @NotNull Number getMaxValue() {
      return myMaxValue;
    }

    public @NotNull Number getMinValue() {
      return myMinValue;
    }

    @Override
    public int compareTo(@NotNull Limit o) {
      // Ordering uses only the max parameter, so Limits sorts its entries by parameter and ignores
      // the value bounds.
      return Double.compare(myMaxParameter.doubleValue(), o.myMaxParameter.doubleValue());
    }
  }

  public static class Limits {
    private final Limit @NotNull [] myLimits;

    public Limits(Limit @NotNull ... limits) {
      myLimits = limits;
      // Sorts the given array in place in ascending max-parameter order. Every lookup below scans
      // in this order and falls back to the last, largest entry.
      Arrays.sort(myLimits);
    }

    public @NotNull Number minValue(@NotNull Number parameterValue) {
      return get(parameterValue, Limit::getMinValue);
    }

    public @NotNull Number maxValue(@NotNull Number parameterValue) {
      return get(parameterValue, Limit::getMaxValue);
    }

    public @NotNull Number min() {
      // Both min and max read the entry with the largest parameter. An empty Limits fails here.
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMinValue();
    }

    public @NotNull Number max() {
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMaxValue();
    }

    /**
     * Finds the smallest parameter whose max value covers the request. With entries (10, max 100)
     * and (20, max 1000), a request of 500 gives 20; a request of 5000 falls back to 20.
     */
    public @NotNull Number parameterValueFromMax(@NotNull Number maxValue) {
      for (Limit limit : myLimits) {
        if (Double.compare(limit.getMaxValue().doubleValue(), maxValue.doubleValue()) >= 0) {
          return limit.getMaxParameter();
        }
      }
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMaxParameter();
    }

    /**
     * Unlike get, the comparison is inclusive. With entries 10 and 20, an input of 10 gives 10, 15
     * gives 20, and 25 falls back to 20.
     */
    public int minParameterValue(int parameterValue) {
      for (Limit limit : myLimits) {
        if (Double.compare(limit.getMaxParameter().doubleValue(), parameterValue) >= 0) {
          return limit.getMaxParameter().intValue();
        }
      }
      return Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)).getMaxParameter().intValue();
    }

    /**
     * Uses the first entry whose max parameter is strictly greater. With entries 10 and 20, an
     * input of 10 uses the 20 entry. Past every entry it falls back to the last, largest entry.
     */
    private @NotNull Number get(@NotNull Number parameter, @NotNull Function<Limit, Number> getter) {
      for (Limit limit : myLimits) {
        if (Double.compare(limit.getMaxParameter().doubleValue(), parameter.doubleValue()) > 0) {
          return getter.fun(limit);
        }
      }
      return getter.fun(Objects.requireNonNull(ArrayUtil.getLastElement(myLimits)));
    }
  }
}
