/*
 * Registers the dialect's column types: the constructor adds one domain per type name, built from
 * size limits held as static constants, and two nested text-like classes cover geometry and
 * interval types. Integer ranges come from calculateMaxValue, and static initialization computes
 * those limits before any constructor runs.
 */
package com.intellij.database.dialects.exasol;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.OperationSupport;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.data.types.domain.TextLikeDomain;
import com.intellij.openapi.util.text.StringUtil;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;

public class ExaDomains extends DomainRegistry {
  private static final int MAX_CHAR = 2000;
  private static final int MAX_VARCHAR = 2000000;
  private static final int MAX_PRECISION = 36;

  /**
   * Ten to the 36th minus one, converted to double, which cannot hold all 36 nines exactly, so the
   * bound is the nearest double, about 1.0E36.
   */
  private static final double BIGINT_MAX = calculateMaxValue(MAX_PRECISION).doubleValue();
  /**
   * Eighteen nines also exceed double precision, so this bound rounds to 1.0E18.
   */
  private static final double INTEGER_MAX = calculateMaxValue(18).doubleValue();
  /**
   * Nine nines, 999999999, fit in an int, so this bound is exact.
   */
  private static final int SMALLINT_MAX = calculateMaxValue(9).intValue();

  public ExaDomains() {
    // Each integer range is symmetric, with the negated maximum as its lower bound.
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, -BIGINT_MAX, BIGINT_MAX));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, -INTEGER_MAX, INTEGER_MAX));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, -SMALLINT_MAX, SMALLINT_MAX));

    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));

    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, 1, true, false));
    // Unlike char, varchar declares its length through a mandatory Length that uses the same
    // maximum.
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR, TextDomain.Length.mandatory(MAX_VARCHAR, true)));

    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE, OperationSupport.SUPPORTS_LIKE));

    // Passes MAX_PRECISION for both numeric limits, so decimal shares the 36-digit ceiling used
    // for bigint.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("float", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE)); // synonym for double precision

    // Both timestamp domains share conversion point, physical type and fraction arguments; only
    // the plain one passes SUPPORTS_LIKE.
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 3, 3, false, OperationSupport.SUPPORTS_LIKE));
    add(new FractionDomain("timestamp with local time zone", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 3, 3, false));

    add(new GeometryDomain());

    // The four interval types share one class, and its compatibility check compares names, so each
    // is fully compatible only with its own name.
    add(new IntervalDomain("interval day to second"));
    add(new IntervalDomain("interval year to month"));
    add(new IntervalDomain("interval year"));
    add(new IntervalDomain("interval day"));
  }

  @NotNull
  private static BigInteger calculateMaxValue(int precision) {
    return BigInteger.TEN.pow(precision).subtract(BigInteger.ONE);
  }

  /**
   * Geometry values travel as text and support only LIKE; any two GeometryDomain instances count
   * as fully compatible, and other domains fall back to the text-like rules.
   */
  private static class GeometryDomain extends TextLikeDomain {
    protected GeometryDomain() {
      super("geometry", ConversionPoint.GEOMETRY, PhysicalDomainType.TEXT, OperationSupport.SUPPORTS_LIKE_ONLY);
    }

    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
      return domain instanceof GeometryDomain ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
                                              : super.getCompatibility(domain);
    }
  }

  private static class IntervalDomain extends TextLikeDomain {
    protected IntervalDomain(@NotNull String name) {
      super(name, ConversionPoint.INTERVAL, PhysicalDomainType.TEXT, OperationSupport.SUPPORTS_LIKE);
    }

    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
      // An instanceof match alone is not enough here: "interval year" against "interval day" has a
      // different name, so it falls through to super.getCompatibility.
      return domain instanceof IntervalDomain && StringUtil.equals(domain.name(), name())
             ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
             : super.getCompatibility(domain);
    }
  }
}
