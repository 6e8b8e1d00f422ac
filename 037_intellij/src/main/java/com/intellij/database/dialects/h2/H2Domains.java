/*
 * Registers a fixed set of H2 column type names, each tied to a domain object that carries a
 * conversion point, range or length limits, and the operations allowed on it. All registration
 * happens in the constructor through the inherited add, so a registry is fully populated once
 * built. Many names are aliases built with identical arguments. MyIdentityDomain wraps the integer
 * domain for the identity type and forwards its name and column-suitability checks to the wrapped
 * domain.
 */
package com.intellij.database.dialects.h2;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IdentityDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.OperationSupport;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.data.types.domain.UnknownDomain;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

public class H2Domains extends DomainRegistry {
  /**
   * Shared fraction argument for every timestamp-family FractionDomain below; the time domain
   * passes 0 here instead.
   */
  private static final int TS_FRACTION = 9;

  public H2Domains() {
    // The four decimal aliases use BIG_DECIMAL conversion with both size arguments at
    // Integer.MAX_VALUE, so they differ only by name.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("dec", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("number", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));

    // Every binary type shares the length limit 2147483647L (Integer.MAX_VALUE as a long) and
    // supports no operations; they differ only in conversion point, with oid, varbinary and blob
    // each getting their own.
    add(new BinaryDomain("binary", ConversionPoint.BINARY, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));
    add(new BinaryDomain("tinyblob", ConversionPoint.BINARY, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));
    add(new BinaryDomain("mediumblob", ConversionPoint.BINARY, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));
    add(new BinaryDomain("longblob", ConversionPoint.BINARY, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));
    add(new BinaryDomain("oid", ConversionPoint.BINARY_ID, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));
    add(new BinaryDomain("blob", ConversionPoint.BLOB, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));

    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));
    add(new BooleanDomain("bit", ConversionPoint.BOOLEAN));
    add(new BooleanDomain("bool", ConversionPoint.BOOLEAN));

    // Integer ranges come from Java primitive bounds: these aliases take the int range, smallint
    // and int2 the short range, tinyint the byte range of -128 to 127, and bigint and int8 the
    // long range.
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("int4", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("signed", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("mediumint", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("int2", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));

    // year reuses the short range but has its own YEAR conversion point and allows only numeric
    // equality.
    add(new IntegerDomain("year", ConversionPoint.YEAR, Short.MIN_VALUE, Short.MAX_VALUE, OperationSupport.SUPPORTS_NUMERIC_EQUALS));

    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));

    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("int8", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));

    // identity is an integer domain over the long range with SERIAL_NUMBER conversion, wrapped so
    // the wrapper keeps the name identity.
    add(new MyIdentityDomain(new IntegerDomain("identity", ConversionPoint.SERIAL_NUMBER, Long.MIN_VALUE, Long.MAX_VALUE)));

    add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("float8", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // Registered as double precision with the full double range, unlike real and float4 which
    // stop at Float.MAX_VALUE.
    add(new FloatDomain("float", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // real and float4 use single precision and stop at Float.MAX_VALUE in both directions.
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("float4", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));

    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE, OperationSupport.SUPPORTS_LIKE));

    // time passes 0 as its fraction argument, while each timestamp-family type below passes
    // TS_FRACTION.
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false, OperationSupport.SUPPORTS_LIKE));

    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION, -1, false, OperationSupport.SUPPORTS_LIKE));
    // Registered with exactly the same arguments as plain timestamp, so the time zone part gets no
    // separate conversion point.
    add(new FractionDomain("timestamp with time zone", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION, -1, false, OperationSupport.SUPPORTS_LIKE));

    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION, -1, false, OperationSupport.SUPPORTS_LIKE));
    add(new FractionDomain("datetime2", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION, -1, false, OperationSupport.SUPPORTS_LIKE));
    add(new FractionDomain("smalldatetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION, -1, false, OperationSupport.SUPPORTS_LIKE));

    // Variable-length text types share the 2147483647L length limit and pass -1 as the following
    // argument; clob and nclob also add LIKE support.
    add(new TextDomain("tinytext", ConversionPoint.TEXT, 2147483647L, -1, true, true));
    add(new TextDomain("text", ConversionPoint.TEXT, 2147483647L, -1, true, true));
    add(new TextDomain("mediumtext", ConversionPoint.TEXT, 2147483647L, -1, true, true));
    // ntext, nclob, nvarchar and nvarchar2 use the national-character conversion points rather
    // than the plain text ones.
    add(new TextDomain("ntext", ConversionPoint.NTEXT, 2147483647L, -1, true, true));
    add(new TextDomain("clob", ConversionPoint.CLOB, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_LIKE));
    add(new TextDomain("nclob", ConversionPoint.NTEXT, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_LIKE));
    add(new TextDomain("longvarchar", ConversionPoint.TEXT, 2147483647L, -1, true, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, 2147483647L, -1, true, true));
    add(new TextDomain("varchar2", ConversionPoint.VARCHAR, 2147483647L, -1, true, true));
    add(new TextDomain("varchar_ignorecase", ConversionPoint.VARCHAR, 2147483647L, -1, true, true));
    add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, 2147483647L, -1, true, true));
    add(new TextDomain("nvarchar2", ConversionPoint.NVARCHAR, 2147483647L, -1, true, true));

    // Fixed-length character types pass 1 where the variable-length types above pass -1.
    add(new TextDomain("character", ConversionPoint.CHAR, 2147483647L, 1, true, true));
    add(new TextDomain("char", ConversionPoint.CHAR, 2147483647L, 1, true, true));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, 2147483647L, 1, true, true));

    // image is a binary domain but converts through GRAPHIC instead of BINARY.
    add(new BinaryDomain("image", ConversionPoint.GRAPHIC, 2147483647L, -1, true, true, OperationSupport.SUPPORTS_NOTHING));

    // UUID types have an UNKNOWN physical type yet still allow LIKE.
    add(new SimpleDomain("uuid", ConversionPoint.UUID, PhysicalDomainType.UNKNOWN, OperationSupport.SUPPORTS_LIKE));
    add(new SimpleDomain("uniqueidentifier", ConversionPoint.UUID, PhysicalDomainType.UNKNOWN, OperationSupport.SUPPORTS_LIKE));

    // Remaining types get UnknownDomain; only array (LIKE) and long (numeric equality) receive
    // explicit operation support.
    add(new UnknownDomain("array", OperationSupport.SUPPORTS_LIKE));
    add(new UnknownDomain("other"));

    // geometry is stored as TEXT physically but allows no operations.
    add(new SimpleDomain("geometry", ConversionPoint.GEOMETRY, PhysicalDomainType.TEXT, OperationSupport.SUPPORTS_NOTHING));

    add(new UnknownDomain("long", OperationSupport.SUPPORTS_NUMERIC_EQUALS));
    add(new UnknownDomain("longvarbinary"));
    add(new UnknownDomain("raw"));
    add(new UnknownDomain("long raw"));
    add(new UnknownDomain("bytea"));
    add(new UnknownDomain("object"));
    add(new UnknownDomain("java_object"));
  }

  private static class MyIdentityDomain extends IdentityDomain {
    MyIdentityDomain(@NotNull Domain domain) {
      super(domain);
    }

    @NotNull
    @Override
    public String name() {
      // Delegates to the wrapped domain, so the instance built in the constructor reports the name
      // identity.
      return unwrap().name();
    }

    @Override
    public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
      // Suitability for a column is decided entirely by the wrapped domain.
      return unwrap().isSuitable(descriptor);
    }

    @NotNull
    protected IdentityDomain createDomain(@NotNull Domain domain) {
      return new MyIdentityDomain(domain);
    }
  }
}
