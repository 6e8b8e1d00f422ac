/*
 * Registers the MySQL-family column types in a DomainRegistry, one domain per type name, each
 * pairing the name with a conversion point and a value range or length limit, plus a LIKE flag on
 * some. The constructor does all the work through a fixed sequence of add calls. The sizedFloats
 * flag picks between plain float domains and ones wrapped in MySQL-specific number and float
 * wrappers. In wrapped mode double, double precision, float and real are each registered twice,
 * once with precision and scale and once as a floating range. A nested year type normalizes
 * two-digit years before range checking.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BitDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.CustomSuitabilityDomain;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.Float1Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.MysqlFloatDomain;
import com.intellij.database.data.types.domain.MysqlNumber2Domain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

import static com.intellij.database.data.types.ConversionPoint.*;
import static com.intellij.database.data.types.domain.OperationSupport.SUPPORTS_LIKE;

public class MysqlBaseDomains extends DomainRegistry {
  /**
   * The signed 24-bit range is -8388608..8388607. The expression -1 << 23 gives the lower bound
   * directly.
   */
  private static final int MIN_MYSQL_MEDIUM_INT = -1 << 23;
  /**
   * Upper bound of the signed 24-bit range, (1 << 23) - 1 = 8388607.
   */
  private static final int MAX_MYSQL_MEDIUM_INT = (1 << 23) - 1;
  private static final int MAX_PRECISION = 53;
  private static final int MAX_SCALE = 30;
  private static final int MAX_CHAR = 255;
  /**
   * Despite the name, this is 1 << 23 = 8388608, used as the length limit for mediumtext and
   * mediumblob.
   */
  private static final long MAX_LONG = 1L << 23;
  private static final int MAX_VARBINARY = 65535;
  private static final int MAX_VARCHAR = 21845;
  private static final long INTEGER_UNSIGNED_MAX = 4294967295L;

  /**
   * The default constructor enables the sized (wrapped) float and double domains.
   */
  public MysqlBaseDomains() {
    this(true);
  }

  public MysqlBaseDomains(boolean sizedFloats) {
    // The name bit is registered twice, with the choice made by size: a bit of length 1 or less is
    // treated as a boolean, and anything longer uses the 64-bit BitDomain on the next line.
    add(new CustomSuitabilityDomain.LessOrEqual(new BooleanDomain("bit", BOOLEAN), 1));
    add(new CustomSuitabilityDomain.Greater(new BitDomain("bit", BINARY, 64, -1, true), 1));
    add(new BooleanDomain("bool", BOOLEAN));
    add(new IntegerDomain("mediumint", NUMBER, MIN_MYSQL_MEDIUM_INT, MAX_MYSQL_MEDIUM_INT));
    add(new IntegerDomain("int", NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new YearDomain());
    add(new IntegerDomain("integer", NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    // The unsigned smallint uses UNSIGNED_NUMBER and the full 16-bit unsigned range, 0..65535.
    add(new IntegerDomain("smallint unsigned", UNSIGNED_NUMBER, 0, 65535));
    add(new IntegerDomain("tinyint", NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    if (sizedFloats) {
      // Each double name gets a precision/scale variant, capped at 53 digits and scale 30, and a
      // floating-range variant on the lines below.
      add(new MysqlNumber2Domain(new Number2Domain("double precision", DOUBLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
      add(new MysqlNumber2Domain(new Number2Domain("double", DOUBLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
      add(new MysqlFloatDomain(new FloatDomain("double precision", DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE)));
      add(new MysqlFloatDomain(new FloatDomain("double", DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE)));
    }
    else {
      add(new FloatDomain("double precision", DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
      add(new FloatDomain("double", DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    }
    add(new Number2Domain("decimal", BIG_DECIMAL, MAX_PRECISION, MAX_SCALE, true));
    add(new Number2Domain("dec", BIG_DECIMAL, MAX_PRECISION, MAX_SCALE, true));
    add(new SimpleDomain("date", DATE, PhysicalDomainType.DATE, SUPPORTS_LIKE));
    // Both timestamp and datetime below share the TIMESTAMP conversion point and physical type, so
    // they convert identically.
    add(new FractionDomain("time", TIME, PhysicalDomainType.TIME, 6, -1, false, SUPPORTS_LIKE));
    add(new FractionDomain("timestamp", TIMESTAMP, PhysicalDomainType.TIMESTAMP, 6, -1, false, SUPPORTS_LIKE));
    add(new FractionDomain("datetime", TIMESTAMP, PhysicalDomainType.TIMESTAMP, 6, -1, false, SUPPORTS_LIKE));
    add(new TextDomain("tinytext", VARCHAR, MAX_CHAR));
    add(new TextDomain("text", TEXT, MAX_VARBINARY));
    add(new TextDomain("mediumtext", CLOB, MAX_LONG, SUPPORTS_LIKE));
    add(new TextDomain("longtext", CLOB, INTEGER_UNSIGNED_MAX, SUPPORTS_LIKE));
    add(new TextDomain("char", CHAR, MAX_CHAR, 1, true, false));
    // The length limit is 65535 / 15 = 4369, and a length is mandatory for varchar and nvarchar.
    add(new TextDomain("varchar", VARCHAR, MAX_VARBINARY / 15, TextDomain.Length.mandatory(MAX_VARBINARY / 15, true)));
    add(new TextDomain("nvarchar", NVARCHAR, MAX_VARBINARY / 15, TextDomain.Length.mandatory(MAX_VARBINARY / 15, true)));
    add(new BinaryDomain("binary", BINARY, MAX_CHAR, -1, true, false, SUPPORTS_LIKE));
    add(new BinaryDomain("blob", BLOB, MAX_VARBINARY, SUPPORTS_LIKE));
    add(new BinaryDomain("tinyblob", BLOB, MAX_CHAR, SUPPORTS_LIKE));
    add(new BinaryDomain("mediumblob", BLOB, MAX_LONG, SUPPORTS_LIKE));
    add(new BinaryDomain("longblob", BLOB, INTEGER_UNSIGNED_MAX, SUPPORTS_LIKE));
    // The varbinary length limit is 65535 / 5 = 13107, and a length is mandatory.
    add(new BinaryDomain("varbinary", VARBINARY, MAX_VARBINARY / 5, TextDomain.Length.mandatory(MAX_VARBINARY / 5, true), SUPPORTS_LIKE));
    // Both integer unsigned and int unsigned cover 0..4294967295, which is wider than int, so the
    // limit is a long constant.
    add(new IntegerDomain("integer unsigned", UNSIGNED_NUMBER, 0, INTEGER_UNSIGNED_MAX));
    add(new IntegerDomain("int unsigned", UNSIGNED_NUMBER, 0, INTEGER_UNSIGNED_MAX));
    add(new IntegerDomain("bigint", NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("bigint unsigned", UNSIGNED_NUMBER, 0, CommonLimits.BIGINT_UNSIGNED_MAX));

    if (sizedFloats) {
      add(new MysqlNumber2Domain(new Number2Domain("float", SINGLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
      add(new MysqlNumber2Domain(new Number2Domain("real", SINGLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
      // precision up to 23 is single precision, up to 53 is double precision
      add(new MysqlFloatDomain(new Float1Domain("float", SINGLE_PRECISION, new Limits(new Limit[]{
        new Limit(23, -Float.MAX_VALUE, Float.MAX_VALUE),
        new Limit(53, -Double.MAX_VALUE, Double.MAX_VALUE)
      }))));
      // Unlike float, real keeps the single-precision range whatever precision is declared.
      add(new MysqlFloatDomain(new FloatDomain("real", SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE)));
    }
    else {
      // Without sized floats, float and real are plain single-precision ranges with no precision
      // tiers.
      add(new FloatDomain("float", SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
      add(new FloatDomain("real", SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    }
    add(new SimpleDomain("json", JSON, PhysicalDomainType.UNKNOWN, SUPPORTS_LIKE));
    // Enum is compatible only with another SimpleDomain of the same name. Enum versus set, or enum
    // versus text, yields incompatible even though all use TEXT.
    add(new SimpleDomain("enum", TEXT, PhysicalDomainType.UNKNOWN, SUPPORTS_LIKE) {
      @Override
      public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
        return domain instanceof SimpleDomain && StringUtil.equals(domain.name(), name())
               ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
               : Compatibility.incompatible();
      }
    });
    // Set applies the same name-equality rule as enum, so set is compatible only with another set.
    add(new SimpleDomain("set", TEXT, PhysicalDomainType.UNKNOWN, SUPPORTS_LIKE) {
      @Override
      public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
        return domain instanceof SimpleDomain && StringUtil.equals(domain.name(), name())
               ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
               : Compatibility.incompatible();
      }
    });

    // The geometry types carry no LIKE support flag, unlike the text-like simple domains above.
    add(new SimpleDomain("geometry", GEOMETRY, PhysicalDomainType.UNKNOWN));
    add(new SimpleDomain("point", GEOMETRY, PhysicalDomainType.UNKNOWN));
    add(new SimpleDomain("polygon", GEOMETRY, PhysicalDomainType.UNKNOWN));
    add(new SimpleDomain("linestring", GEOMETRY, PhysicalDomainType.UNKNOWN));
  }

  /**
   * Year is an integer domain limited to 1901..2155, with LIKE support.
   */
  private static class YearDomain extends IntegerDomain {
    public static final int MIN = 1901;
    public static final int MAX = 2155;

    YearDomain() {
      super("year", NUMBER, MIN, MAX, SUPPORTS_LIKE);
    }

    @Override
    protected @NotNull Number trim(@NotNull Number n) {
      // Two-digit input is first mapped to a full year, and anything outside 1901..2155 then
      // becomes 0. For example, 25 becomes 2025 and is kept, 1800 becomes 0, 0 stays 0 because it
      // is below MIN, and 2156 becomes 0.
      long converted = convert(n.longValue());
      return converted > MAX || converted < MIN
             ? 0L
             : converted;
    }

    // two-digit years: 1..69 map to 2001..2069, 70..99 map to 1970..1999
    private static long convert(long value) {
      // Values outside 1..99 pass through unchanged. For example, 0 stays 0 and 100 stays 100.
      return value <= 69 && value >= 1
             ? 2000 + value
             : value >= 70 && value <= 99
             ? 1900 + value : value;
    }
  }
}
