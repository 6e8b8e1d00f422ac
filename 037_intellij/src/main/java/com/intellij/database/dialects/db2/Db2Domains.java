/*
 * Registers the SQL types this dialect knows, each as a domain with a name, a conversion point and
 * limits such as maximum length, precision, fraction digits or value range. Several spellings are
 * added as separate entries with the same limits (integer and int, decimal and numeric, char and
 * character). DECFLOAT gets its own private domain, which keeps a digit count, narrows that count
 * from another numeric domain or a size, and shows it in its type name.
 */
package com.intellij.database.dialects.db2;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.Cardinality;
import com.intellij.database.data.types.domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.NumberDomain;
import com.intellij.database.data.types.domain.OperationSupport;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Db2Domains extends DomainRegistry {

  /**
   * Also the maximum length of char and character.
   */
  private static final short MAX_DB2_GRAPHIC = 127;
  private static final short MAX_VARGRAPHIC = 16336;
  private static final short MAX_DECIMAL_PRECISION = 31;
  /**
   * Shared by all three float domains, single precision ones included.
   */
  private static final double MIN_DOUBLE = -7.2e+75;
  private static final double MAX_DOUBLE = 7.2e+75;

  private static final int DB2_MAX_TS_PRECISION = 12;
  private static final int MAX_VARCHAR_LENGTH = 32672;
  /**
   * Maximum length for dbclob; clob uses Integer.MAX_VALUE instead.
   */
  private static final int DBCLOB = 1073741823;


  public Db2Domains() {
    this.add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE, OperationSupport.SUPPORTS_NOTHING));

    this.add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    this.add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    this.add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));

    // Length is mandatory with MAX_VARGRAPHIC as its ceiling, built the same way as varchar below.
    this.add(new TextDomain("vargraphic", ConversionPoint.TEXT_GRAPHIC, MAX_VARGRAPHIC, TextDomain.Length
                                                 .mandatory(MAX_VARGRAPHIC, true), OperationSupport.SUPPORTS_LIKE));
    this.add(new TextDomain("graphic", ConversionPoint.TEXT_GRAPHIC, MAX_DB2_GRAPHIC, -1, true, false, OperationSupport.SUPPORTS_LIKE));
    // Precision and scale are both capped at 31, for decimal and numeric alike.
    this.add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_DECIMAL_PRECISION, MAX_DECIMAL_PRECISION, true));
    this.add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_DECIMAL_PRECISION, MAX_DECIMAL_PRECISION, true));
    this.add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));

    this.add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    this.add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    this.add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));

    this.add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE, OperationSupport.SUPPORTS_LIKE));
    this.add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false));
    // Up to 12 fractional digits, where time allows none.
    this.add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, DB2_MAX_TS_PRECISION, -1, true, OperationSupport.SUPPORTS_LIKE));

    this.add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR_LENGTH, TextDomain.Length.mandatory(MAX_VARCHAR_LENGTH, true)));
    this.add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE, -1, true, true, OperationSupport.SUPPORTS_LIKE));
    this.add(new TextDomain("dbclob", ConversionPoint.CLOB, DBCLOB, -1, true, true, OperationSupport.SUPPORTS_LIKE));

    this.add(new TextDomain("char", ConversionPoint.CHAR, MAX_DB2_GRAPHIC, 1, true, false));
    this.add(new TextDomain("character", ConversionPoint.CHAR, MAX_DB2_GRAPHIC, 1, true, false));

    this.add(new TextDomain("xml", ConversionPoint.XML, Integer.MAX_VALUE, OperationSupport.SUPPORTS_NOTHING));
    // Registered with 34 digits, so name() gives it a "(34)" suffix.
    this.add(new DecfloatDomain(34));
  }

  /**
   * Narrowing maps a requested precision or size through LIMITS.minParameterValue to a digit
   * count; the two Limit entries are keyed by 16 and 34 digits.
   */
  private static class DecfloatDomain extends NumberDomain {
    private static final int DEFAULT_DIGITS = 16;
    private static final int MAX_DIGITS = 34;
    @SuppressWarnings("AutoBoxing")
    private static final Limits LIMITS = new Limits(new Limit(DEFAULT_DIGITS, 384, 384), new Limit(MAX_DIGITS, 6143, 6143));

    private final int myDigits;

    protected DecfloatDomain(int digits) {
      // Uses the full double range and the double precision conversion point whatever myDigits is.
      super("decfloat", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE);
      myDigits = digits;
    }

    @NotNull
    @Override
    public Cardinality cardinality() {
      return new Cardinality.ScalableCardinality(myDigits);
    }

    @NotNull
    @Override
    public Domain narrow(@NotNull Domain domain) {
      final DecfloatDomain newDomain;
      if (domain instanceof Number2Domain) {
        newDomain = new DecfloatDomain(LIMITS.minParameterValue(((Number2Domain)domain).getMaxPrecision()));
      }
      else if (domain instanceof NumberDomain) {
        newDomain = new DecfloatDomain(MAX_DIGITS);
      }
      else {
        newDomain = this;
      }
      return newDomain;
    }

    @NotNull
    @Override
    public Domain narrow(@NotNull SizeProvider provider) {
      return new DecfloatDomain(LIMITS.minParameterValue(provider.getSize()));
    }

    @NotNull
    @Override
    public Compatibility getCompatibility(@NotNull Domain domain) {
      final Compatibility compatibility;
      if (domain instanceof DecfloatDomain) {
        compatibility = Compatibility.full(cardinality(), domain.getLogicType(), getLogicType());
      }
      else if (domain instanceof Number2Domain || domain instanceof NumberDomain) {
        compatibility = Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
      }
      else {
        compatibility = Compatibility.incompatible();
      }
      return compatibility;
    }

    @Nullable
    @Override
    public Object trim(@NotNull Object o) {
      // Values are returned unchanged; nothing is rounded to myDigits.
      return o;
    }

    @NotNull
    @Override
    public String name() {
      // The suffix is left off only at 16 digits; 34 digits gives the base name plus "(34)".
      return super.name() + (myDigits == DEFAULT_DIGITS ? "" : String.format("(%s)", myDigits));
    }
  }
}
