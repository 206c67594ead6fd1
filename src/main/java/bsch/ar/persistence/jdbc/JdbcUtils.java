/*
 * Wraps JDBC reads and writes in static helpers that turn each checked SQLException into a
 * JdbcException; the setters throw it without declaring it, so it is unchecked. Getters come in
 * four families: reads from a ResultSet or a CallableStatement, each by position or by name. Their
 * boxed ...Object variants return null for SQL NULL by calling wasNull right after the primitive
 * read. Setters bind values to a PreparedStatement, turn a null argument into setNull with a fixed
 * SQL type, and return the statement so binds can be chained. setParametro picks a typed setter
 * from a java.sql.Types code, given by the caller or read from parameter metadata, and sqlTypeFor
 * maps a Java class to such a code; CLOB text is written through a temporary Oracle CLOB and read
 * back in fixed-size chunks.
 */
package bsch.ar.persistence.jdbc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

import oracle.sql.CLOB;

/**
 * Every member is static and the only field is a constant, so calls share no state between them.
 */
public final class JdbcUtils {
    /**
     * Size in chars of the buffer that ClobToString reuses for each read. Each read takes at most
     * 1024 chars, so a 2500-char CLOB needs at least three reads before end of stream.
     */
    protected final static int DATA_BUFFER_CAPACITY = 1024;

    /**
     * Private, so the class is never instantiated and callers use the static methods directly.
     */
    private JdbcUtils() {
    }

    /**
     * First of the ResultSet-by-position getters. Each one calls the same-named ResultSet method
     * for the 1-based column i of the current row and rethrows any SQLException wrapped in
     * JdbcException. The cursor must already sit on a row, which is a precondition these helpers
     * do not check.
     */
    public static Array getArray(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getArray(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Object-typed JDBC getters such as getBigDecimal already return null for SQL NULL, so this
     * wrapper needs no wasNull check.
     */
    public static BigDecimal getBigDecimal(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getBigDecimal(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Blob getBlob(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getBlob(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Primitive read: SQL NULL comes back as false and cannot be told apart from a stored false.
     * Use getBooleanObject when NULL matters.
     */
    public static boolean getBoolean(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getBoolean(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Three-way read that yields TRUE, FALSE, or null when the column holds SQL NULL.
     */
    public static Boolean getBooleanObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            // The primitive read must come first because wasNull only describes the most recent
            // get call on this ResultSet. Calling it before the read, or after reading another
            // column, would report on a different value.
            boolean b = rs.getBoolean(i);
            // Example: for a NULL column getBoolean returns false and wasNull returns true, so
            // null is returned instead of Boolean.FALSE.
            return rs.wasNull() ? null : new Boolean(b);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * SQL NULL is returned as 0 here, the same as a stored zero.
     */
    public static byte getByte(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getByte(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Same read-then-wasNull order as getBooleanObject. A NULL column gives null, while a stored 0
     * gives a Byte holding 0.
     */
    public static Byte getByteObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            byte nro = rs.getByte(i);
            return rs.wasNull() ? null : new Byte(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte[] getBytes(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getBytes(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * The returned Clob can be handed to ClobToString to get its text as a String.
     */
    public static Clob getClob(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getClob(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Without a Calendar the driver builds the Date using the JVM's default time zone.
     */
    public static Date getDate(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getDate(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * The Calendar supplies the time zone the driver uses to build the Date when the stored value
     * carries no zone of its own.
     */
    public static Date getDate(final ResultSet rs, final int i, final Calendar calendario) throws JdbcException {
        try {
            return rs.getDate(i, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed double: null for SQL NULL, otherwise the stored value, so a stored 0.0 stays 0.0
     * rather than turning into null.
     */
    public static Double getDoubleObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            double nro = rs.getDouble(i);
            return rs.wasNull() ? null : new Double(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Same pattern for float: read the primitive, then test wasNull before boxing.
     */
    public static Float getFloatObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            float nro = rs.getFloat(i);
            return rs.wasNull() ? null : new Float(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Returns null for NULL and an Integer otherwise. The primitive getInt returns 0 for both a
     * NULL and a stored zero.
     */
    public static Integer getIntObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            int nro = rs.getInt(i);
            return rs.wasNull() ? null : new Integer(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * The primitive double, float, int, long and short getters return 0 for SQL NULL. Callers that
     * must tell NULL from zero use the matching ...Object method.
     */
    public static double getDouble(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getDouble(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static float getFloat(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getFloat(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static int getInt(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getInt(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed long, following the same read-then-wasNull order as the other ...Object getters.
     */
    public static Long getLongObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            long nro = rs.getLong(i);
            return rs.wasNull() ? null : new Long(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static long getLong(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getLong(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Returns whatever Java type the driver chooses for the column's SQL type; no conversion is
     * done here.
     */
    public static Object getObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getObject(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * The map pairs SQL user-defined type names with the Java classes the driver should build for
     * them, and is used for this call in place of the connection's type map.
     */
    public static Object getObject(final ResultSet rs, final int i, final Map<String, Class<?>> mapeo) throws JdbcException {
        try {
            return rs.getObject(i, mapeo);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Returns the driver's Ref for a REF column, or null when the column is NULL.
     */
    public static Ref getRef(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getRef(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static short getShort(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getShort(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed short: a NULL column gives null and a stored 0 gives a Short of 0.
     */
    public static Short getShortObject(final ResultSet rs, final int i) throws JdbcException {
        try {
            short nro = rs.getShort(i);
            return rs.wasNull() ? null : new Short(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * A NULL column gives null. Unlike setString, no blank-to-NULL rule applies on read, so an
     * empty string comes back as stored.
     */
    public static String getString(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getString(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getTime(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Calendar overload: the Calendar's time zone is used when the stored time carries none.
     */
    public static Time getTime(final ResultSet rs, final int i, final Calendar calendario) throws JdbcException {
        try {
            return rs.getTime(i, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Timestamp getTimestamp(final ResultSet rs, final int i) throws JdbcException {
        try {
            return rs.getTimestamp(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Calendar overload for timestamps, which reads the value in the Calendar's time zone when the
     * database value has no zone.
     */
    public static Timestamp getTimestamp(final ResultSet rs, final int i, final Calendar calendario) throws JdbcException {
        try {
            return rs.getTimestamp(i, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }


    /**
     * Start of the ResultSet-by-name family: the same reads as above, keyed by column label
     * instead of position. An unknown label reaches the caller as a JdbcException wrapping the
     * driver's SQLException.
     */
    public static Array getArray(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getArray(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static BigDecimal getBigDecimal(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getBigDecimal(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Blob getBlob(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getBlob(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static boolean getBoolean(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getBoolean(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Same read-then-wasNull order as the positional version; wasNull refers to the column just
     * read by label.
     */
    public static Boolean getBooleanObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            boolean b = rs.getBoolean(param);
            return rs.wasNull() ? null : new Boolean(b);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte getByte(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getByte(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed byte by label: null for SQL NULL, otherwise the stored byte.
     */
    public static Byte getByteObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            byte nro = rs.getByte(param);
            return rs.wasNull() ? null : new Byte(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte[] getBytes(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getBytes(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Clob getClob(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getClob(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Date getDate(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getDate(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Date getDate(final ResultSet rs, final String param, final Calendar calendario) throws JdbcException {
        try {
            return rs.getDate(param, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed double by label; a NULL column gives null rather than 0.0.
     */
    public static Double getDoubleObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            double nro = rs.getDouble(param);
            return rs.wasNull() ? null : new Double(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Float getFloatObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            float nro = rs.getFloat(param);
            return rs.wasNull() ? null : new Float(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed int by label. The primitive getInt(rs, param) below returns 0 for NULL instead.
     */
    public static Integer getIntObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            int nro = rs.getInt(param);
            return rs.wasNull() ? null : new Integer(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static double getDouble(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getDouble(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static float getFloat(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getFloat(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static int getInt(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getInt(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed long by label, using the same NULL test as the other ...Object getters.
     */
    public static Long getLongObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            long nro = rs.getLong(param);
            return rs.wasNull() ? null : new Long(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static long getLong(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getLong(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Object getObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getObject(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Label-based counterpart of the type-map getObject; the map decides which Java class a
     * user-defined SQL type becomes.
     */
    public static Object getObject(final ResultSet rs, final String param, final Map<String, Class<?>> mapeo) throws JdbcException {
        try {
            return rs.getObject(param, mapeo);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Ref getRef(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getRef(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static short getShort(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getShort(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed short by label: null for NULL, otherwise a Short.
     */
    public static Short getShortObject(final ResultSet rs, final String param) throws JdbcException {
        try {
            short nro = rs.getShort(param);
            return rs.wasNull() ? null : new Short(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static String getString(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getString(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getTime(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final ResultSet rs, final String param, final Calendar calendario) throws JdbcException {
        try {
            return rs.getTime(param, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Timestamp getTimestamp(final ResultSet rs, final String param) throws JdbcException {
        try {
            return rs.getTimestamp(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Reads a timestamp by label in the time zone of the given Calendar.
     */
    public static Timestamp getTimestamp(final ResultSet rs, final String param, final Calendar calendario) throws JdbcException {
        try {
            return rs.getTimestamp(param, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Start of the CallableStatement-by-position family. These read OUT or INOUT parameter i after
     * the statement has run, and JDBC requires the parameter to be registered with
     * registerOutParameter before execution.
     */
    public static Array getArray(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getArray(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static BigDecimal getBigDecimal(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getBigDecimal(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Blob getBlob(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getBlob(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static boolean getBoolean(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getBoolean(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * wasNull on a CallableStatement reports on the last OUT parameter read from it, so the
     * getBoolean call has to come first.
     */
    public static Boolean getBooleanObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            boolean b = sql.getBoolean(i);
            return sql.wasNull() ? null : new Boolean(b);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte getByte(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getByte(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed byte from an OUT parameter: null when the procedure returned NULL.
     */
    public static Byte getByteObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            byte nro = sql.getByte(i);
            return sql.wasNull() ? null : new Byte(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte[] getBytes(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getBytes(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Clob getClob(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getClob(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Reads a DATE OUT parameter in the JVM's default time zone.
     */
    public static Date getDate(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getDate(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Date getDate(final CallableStatement sql, final int i, final Calendar calendario) throws JdbcException {
        try {
            return sql.getDate(i, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed double from an OUT parameter: a NULL result gives null and a returned 0.0 gives 0.0.
     */
    public static Double getDoubleObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            double nro = sql.getDouble(i);
            return sql.wasNull() ? null : new Double(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Float getFloatObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            float nro = sql.getFloat(i);
            return sql.wasNull() ? null : new Float(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed int from an OUT parameter, which is the way to tell a NULL result from zero.
     */
    public static Integer getIntObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            int nro = sql.getInt(i);
            return sql.wasNull() ? null : new Integer(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static double getDouble(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getDouble(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static float getFloat(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getFloat(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static int getInt(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getInt(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed long from an OUT parameter, read first and then checked with wasNull.
     */
    public static Long getLongObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            long nro = sql.getLong(i);
            return sql.wasNull() ? null : new Long(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static long getLong(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getLong(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Object getObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getObject(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Type-map variant for OUT parameters of user-defined SQL types.
     */
    public static Object getObject(final CallableStatement sql, final int i, final Map<String, Class<?>> mapeo) throws JdbcException {
        try {
            return sql.getObject(i, mapeo);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Ref getRef(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getRef(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static short getShort(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getShort(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed short from an OUT parameter, null for a NULL result.
     */
    public static Short getShortObject(final CallableStatement sql, final int i) throws JdbcException {
        try {
            short nro = sql.getShort(i);
            return sql.wasNull() ? null : new Short(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static String getString(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getString(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getTime(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final CallableStatement sql, final int i, final Calendar calendario) throws JdbcException {
        try {
            return sql.getTime(i, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Timestamp getTimestamp(final CallableStatement sql, final int i) throws JdbcException {
        try {
            return sql.getTimestamp(i);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Reads a TIMESTAMP OUT parameter in the Calendar's time zone.
     */
    public static Timestamp getTimestamp(final CallableStatement sql, final int i, final Calendar calendario) throws JdbcException {
        try {
            return sql.getTimestamp(i, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }


    /**
     * Start of the CallableStatement-by-name family. It has the same contract as the positional
     * family, but each OUT parameter is keyed by its declared name.
     */
    public static Array getArray(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getArray(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static BigDecimal getBigDecimal(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getBigDecimal(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Blob getBlob(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getBlob(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static boolean getBoolean(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getBoolean(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Same read-then-wasNull order as the positional version, applied to the named OUT parameter.
     */
    public static Boolean getBooleanObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            boolean b = sql.getBoolean(param);
            return sql.wasNull() ? null : new Boolean(b);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte getByte(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getByte(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Byte getByteObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            byte nro = sql.getByte(param);
            return sql.wasNull() ? null : new Byte(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static byte[] getBytes(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getBytes(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Clob getClob(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getClob(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Date getDate(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getDate(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Date getDate(final CallableStatement sql, final String param, final Calendar calendario) throws JdbcException {
        try {
            return sql.getDate(param, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed double from a named OUT parameter; NULL gives null.
     */
    public static Double getDoubleObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            double nro = sql.getDouble(param);
            return sql.wasNull() ? null : new Double(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Float getFloatObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            float nro = sql.getFloat(param);
            return sql.wasNull() ? null : new Float(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed int from a named OUT parameter; NULL gives null rather than 0.
     */
    public static Integer getIntObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            int nro = sql.getInt(param);
            return sql.wasNull() ? null : new Integer(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static double getDouble(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getDouble(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static float getFloat(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getFloat(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static int getInt(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getInt(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed long from a named OUT parameter, following the same pattern.
     */
    public static Long getLongObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            long nro = sql.getLong(param);
            return sql.wasNull() ? null : new Long(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static long getLong(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getLong(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Object getObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getObject(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Type-map read of a named OUT parameter.
     */
    public static Object getObject(final CallableStatement sql, final String param, final Map<String, Class<?>> mapeo) throws JdbcException {
        try {
            return sql.getObject(param, mapeo);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Ref getRef(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getRef(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static short getShort(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getShort(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed short from a named OUT parameter, null when the procedure returned NULL.
     */
    public static Short getShortObject(final CallableStatement sql, final String param) throws JdbcException {
        try {
            short nro = sql.getShort(param);
            return sql.wasNull() ? null : new Short(nro);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static String getString(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getString(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getTime(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Time getTime(final CallableStatement sql, final String param, final Calendar calendario) throws JdbcException {
        try {
            return sql.getTime(param, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static Timestamp getTimestamp(final CallableStatement sql, final String param) throws JdbcException {
        try {
            return sql.getTimestamp(param);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Reads a named TIMESTAMP OUT parameter in the Calendar's time zone.
     */
    public static Timestamp getTimestamp(final CallableStatement sql, final String param, final Calendar calendario) throws JdbcException {
        try {
            return sql.getTimestamp(param, calendario);
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Builds a JDBC escape-syntax call string for Connection.prepareCall. Example: ("p(?, ?)",
     * false) gives "{call p(?, ?)}", and ("f(?)", true) gives "{?=call f(?)}". The name is
     * appended unchanged, so any argument placeholders must already be part of procedimiento.
     */
    public static String invocacionStoreProcedure(final String procedimiento, final boolean esFuncion) {
        StringBuffer invocacion = new StringBuffer();
        invocacion.append("{");
        if (esFuncion) {
            // The return-value placeholder comes before "call" and takes parameter index 1. Every
            // argument placeholder after it is shifted up by one, so f's single argument above is
            // index 2.
            invocacion.append("?=");
        }
        invocacion.append("call ");
        invocacion.append(procedimiento);
        invocacion.append("}");
        return invocacion.toString();
    }

    /**
     * Maps a Java class to a java.sql.Types code by exact class equality, so subclasses and
     * primitive classes are not matched. For example, int.class is not Integer.class and falls
     * through to JAVA_OBJECT, as does any class not listed. A null class gives Types.NULL.
     */
    public static int sqlTypeFor(final Class<?> parametro) {
        if (parametro == null) {
            return Types.NULL;
        }
        if (String.class.equals(parametro)) {
            return Types.VARCHAR;
        }
        // Boolean maps to BIT, which is also the code setParametro uses to select setBoolean.
        if (Boolean.class.equals(parametro)) {
            return Types.BIT;
        }
        if (Byte.class.equals(parametro)) {
            return Types.TINYINT;
        }
        if (Short.class.equals(parametro)) {
            return Types.SMALLINT;
        }
        if (Integer.class.equals(parametro)) {
            return Types.INTEGER;
        }
        if (Float.class.equals(parametro)) {
            return Types.FLOAT;
        }
        if (Long.class.equals(parametro)) {
            return Types.BIGINT;
        }
        if (Double.class.equals(parametro)) {
            return Types.DOUBLE;
        }
        // BigDecimal maps to DECIMAL, while setParametro has a case only for NUMERIC. A DECIMAL
        // code passed there therefore goes to its default branch and setObject.
        if (BigDecimal.class.equals(parametro)) {
            return Types.DECIMAL;
        }
        if (byte[].class.equals(parametro)) {
            return Types.VARBINARY;
        }
        // Both date classes map to DATE. The tests use equals rather than isAssignableFrom, so
        // java.sql.Timestamp is not caught here even though it extends java.util.Date, and it
        // reaches TIMESTAMP below.
        if (java.sql.Date.class.equals(parametro)) {
            return Types.DATE;
        }
        if (java.util.Date.class.equals(parametro)) {
            return Types.DATE;
        }
        if (java.sql.Time.class.equals(parametro)) {
            return Types.TIME;
        }
        if (java.sql.Timestamp.class.equals(parametro)) {
            return Types.TIMESTAMP;
        }
        // Fallback for every class not listed above, including collections, Clob and user types.
        return Types.JAVA_OBJECT;
    }

    /**
     * Setter pattern used by every nullable overload below: bind the value, or call setNull with a
     * fixed SQL type when the argument is null, then return the same statement so binds can be
     * chained. Failures are wrapped in JdbcException.
     */
    public static PreparedStatement setBigDecimal(final PreparedStatement sql, final int indice, final BigDecimal parametro) {
        try {
            if (parametro == null) {
                // A null BigDecimal is bound as a NULL typed NUMERIC.
                sql.setNull(indice, Types.NUMERIC);
            } else {
                sql.setBigDecimal(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Primitive overload, which can never bind NULL.
     */
    public static PreparedStatement setBoolean(final PreparedStatement sql, final int indice, final boolean parametro) {
        try {
            sql.setBoolean(indice, parametro);
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Boxed overload; a null Boolean is bound as a NULL typed BIT.
     */
    public static PreparedStatement setBoolean(final PreparedStatement sql, final int indice, final Boolean parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.BIT);
            } else {
                // Unboxing happens only on this non-null branch, after the null test.
                sql.setBoolean(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static PreparedStatement setByte(final PreparedStatement sql, final int indice, final byte parametro) {
        try {
            sql.setByte(indice, parametro);
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Accepts any Number and narrows it with byteValue, so out-of-range values wrap. For example,
     * an Integer of 300 is bound as 44 (300 minus 256).
     */
    public static PreparedStatement setByte(final PreparedStatement sql, final int indice, final Number parametro) {
        try {
            if (parametro == null) {
                // A null Number is bound as a NULL typed SMALLINT, not TINYINT.
                sql.setNull(indice, Types.SMALLINT);
            } else {
                sql.setByte(indice, parametro.byteValue());
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * A null array is bound as NULL VARBINARY. An empty array is not null, so it is bound as zero
     * bytes.
     */
    public static PreparedStatement setBytes(final PreparedStatement sql, final int indice, final byte[] parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.VARBINARY);
            } else {
                sql.setBytes(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Accepts any java.util.Date: a java.sql.Date is bound as it is, and anything else is rebuilt
     * from its millisecond value.
     */
    public static PreparedStatement setDate(final PreparedStatement sql, final int indice, final java.util.Date fecha) {
        try {
            if (fecha == null) {
                sql.setNull(indice, Types.DATE);
            } else {
                java.sql.Date fechaSql;
                if (fecha instanceof java.sql.Date) {
                    fechaSql = (java.sql.Date) fecha;
                } else {
                    // A java.sql.Timestamp also lands here, since it is a java.util.Date but not a
                    // java.sql.Date. getTime keeps only whole milliseconds, so any nanoseconds
                    // below a millisecond are dropped.
                    fechaSql = new java.sql.Date(fecha.getTime());
                }
                sql.setDate(indice, fechaSql);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static PreparedStatement setDouble(final PreparedStatement sql, final int indice, final double parametro) {
        try {
            sql.setDouble(indice, parametro);
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Widens any Number to double. A Long larger than 2^53 (9007199254740992) may lose its lowest
     * digits in the conversion.
     */
    public static PreparedStatement setDouble(final PreparedStatement sql, final int indice, final Number parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.DOUBLE);
            } else {
                sql.setDouble(indice, parametro.doubleValue());
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Narrows to float, which holds about seven significant decimal digits. A Double such as
     * 123456789.0 is bound as 123456792.0.
     */
    public static PreparedStatement setFloat(final PreparedStatement sql, final int indice, final Number parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.FLOAT);
            } else {
                sql.setFloat(indice, parametro.floatValue());
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static PreparedStatement setInt(final PreparedStatement sql, final int indice, final int parametro) {
        try {
            sql.setInt(indice, parametro);
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Narrows with intValue, so larger values wrap. For example, a Long of 3000000000 is bound as
     * -1294967296.
     */
    public static PreparedStatement setInt(final PreparedStatement sql, final int indice, final Number parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.INTEGER);
            } else {
                sql.setInt(indice, parametro.intValue());
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    public static PreparedStatement setLong(final PreparedStatement sql, final int indice, final long parametro) {
        try {
            sql.setLong(indice, parametro);
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * longValue truncates fractional Numbers: a Double of 2.9 is bound as 2.
     */
    public static PreparedStatement setLong(final PreparedStatement sql, final int indice, final Number parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.BIGINT);
            } else {
                sql.setLong(indice, parametro.longValue());
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * NULL is typed JAVA_OBJECT. A non-null value goes to setObject, which lets the driver choose
     * the SQL type from the value's Java class.
     */
    public static PreparedStatement setObject(final PreparedStatement sql, final int indice, final Object parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.JAVA_OBJECT);
            } else {
                sql.setObject(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Dispatches on the java.sql.Types code to the matching typed setter. The value must fit the
     * cast for its case or a ClassCastException is thrown: a java.util.Date with TIMESTAMP fails,
     * while the same value with DATE works. Codes without a case, such as CHAR, DECIMAL or NULL,
     * go to setObject.
     */
    public static PreparedStatement setParametro(final PreparedStatement sql, final int indice, final Object parametro, final int tipo) throws JdbcException {
        if (parametro == null) {
            try {
                // A null value is bound directly with the caller's type code, so the typed
                // setters' own null types are never used from this path.
                sql.setNull(indice, tipo);
            } catch (SQLException e) {
                throw new JdbcException(e);
            }
        } else {
            switch (tipo) {
                case Types.BIT:
                    setBoolean(sql, indice, (Boolean) parametro);
                    break;
                case Types.TINYINT:
                    // TINYINT, SMALLINT, BIGINT, INTEGER, FLOAT and DOUBLE accept any Number and
                    // narrow or widen it as the target setter does.
                    setByte(sql, indice, (Number) parametro);
                    break;
                case Types.SMALLINT:
                    setShort(sql, indice, (Number) parametro);
                    break;
                case Types.BIGINT:
                    setLong(sql, indice, (Number) parametro);
                    break;
                case Types.INTEGER:
                    setInt(sql, indice, (Number) parametro);
                    break;
                case Types.FLOAT:
                    setFloat(sql, indice, (Number) parametro);
                    break;
                case Types.DOUBLE:
                    setDouble(sql, indice, (Number) parametro);
                    break;
                case Types.NUMERIC:
                    // NUMERIC needs an actual BigDecimal; an Integer here fails the cast.
                    setBigDecimal(sql, indice, (BigDecimal) parametro);
                    break;
                case Types.VARCHAR:
                    // VARCHAR accepts any object through toString. A result that is blank after
                    // trimming is then bound as NULL by setString.
                    setString(sql, indice, parametro.toString());
                    break;
                case Types.CLOB:
                    // CLOB takes either a Clob or any object whose toString text is copied into a
                    // new temporary CLOB.
                    setClob(sql, indice, parametro);
                    break;
                case Types.VARBINARY:
                    setBytes(sql, indice, (byte[]) parametro);
                    break;
                case Types.TIMESTAMP:
                    // TIMESTAMP and TIME need the exact java.sql types, unlike DATE below.
                    setTimestamp(sql, indice, (java.sql.Timestamp) parametro);
                    break;
                case Types.TIME:
                    setTime(sql, indice, (java.sql.Time) parametro);
                    break;
                case Types.DATE:
                    // DATE accepts any java.util.Date, including java.sql.Timestamp, through
                    // setDate's conversion.
                    setDate(sql, indice, (java.util.Date) parametro);
                    break;
                default:
                    // Unlisted codes fall back to setObject, which binds the value with a type
                    // chosen by the driver.
                    setObject(sql, indice, parametro);
                    break;
            }
        }
        return sql;
    }

    // The SQL type is taken from the statement's parameter metadata at the same index.
    public static PreparedStatement setParametro(final PreparedStatement sql, final int indice, final Object parametro) throws JdbcException {
        // When the driver returns no metadata, Types.NULL is passed. That code has no case in the
        // switch, so a non-null value goes to setObject and a null one to setNull with Types.NULL.
        try {
            if (sql.getParameterMetaData() == null) {
                return setParametro(sql, indice, parametro, Types.NULL);
            } else {
                // indice is used both as the bind position and as the metadata position, so both
                // refer to the same 1-based placeholder. A metadata failure is wrapped like any
                // other SQLException.
                return setParametro(sql, indice, parametro, sql.getParameterMetaData().getParameterType(indice));
            }
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Covers three cases: null binds a NULL CLOB, an existing Clob is bound unchanged, and any
     * other value is turned into text with toString and copied into a new temporary CLOB.
     */
    public static PreparedStatement setClob(final PreparedStatement sql, final int indice, final Object parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.CLOB);
            } else if (parametro instanceof Clob) {
                sql.setClob(indice, (Clob) parametro);
            } else {
                String datos = parametro.toString();
                // The connection comes from the statement, so the temporary CLOB is created in the
                // same session that executes it. getCLOB passes it to Oracle's
                // CLOB.createTemporary.
                sql.setClob(indice, getCLOB(sql.getConnection(), datos));
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Narrows with shortValue, so values outside -32768..32767 wrap. For example, an Integer of
     * 70000 is bound as 4464 (70000 minus 65536).
     */
    public static PreparedStatement setShort(final PreparedStatement sql, final int indice, final Number parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.SMALLINT);
            } else {
                sql.setShort(indice, parametro.shortValue());
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Blank strings count as null: "" and "   " are both bound as NULL VARCHAR. A value such as "
     * a " is bound untrimmed, with its spaces kept.
     */
    public static PreparedStatement setString(final PreparedStatement sql, final int indice, final String parametro) {
        try {
            if ((parametro == null) || (parametro.trim().length() == 0)) {
                sql.setNull(indice, Types.VARCHAR);
            } else {
                sql.setString(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Null binds a NULL TIME; otherwise the Time is passed to the driver unchanged.
     */
    public static PreparedStatement setTime(final PreparedStatement sql, final int indice, final Time parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.TIME);
            } else {
                sql.setTime(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    /**
     * Null binds a NULL TIMESTAMP; otherwise the Timestamp is passed on unchanged, including its
     * nanoseconds.
     */
    public static PreparedStatement setTimestamp(final PreparedStatement sql, final int indice, final Timestamp parametro) {
        try {
            if (parametro == null) {
                sql.setNull(indice, Types.TIMESTAMP);
            } else {
                sql.setTimestamp(indice, parametro);
            }
            return sql;
        } catch (SQLException e) {
            throw new JdbcException(e);
        }
    }

    // Builds a temporary Oracle CLOB holding the given text; it is freed if filling it fails.
    protected static CLOB getCLOB(final Connection conn, final String datos) {
        // clob stays null until createTemporary succeeds; the catch block relies on that to know
        // whether anything needs freeing.
        CLOB clob = null;
        try {
            // With cache set to true and DURATION_SESSION, the temporary LOB lasts until the
            // session ends. On success it is not freed here, so it stays allocated for the session
            // unless freed elsewhere.
            clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);
            // LOB positions start at 1, so offset 1L writes the text from the first character. The
            // open and close calls bracket this single write.
            clob.setString(1L, datos);
            clob.close();
            return clob;
        } catch (Exception e) {
            // If createTemporary itself threw, clob is still null and there is nothing to free.
            if (clob != null) {
                try {
                    clob.freeTemporary();
                } catch (SQLException e1) {
                    // When freeing also fails, the original failure e is the one wrapped and
                    // thrown.
                    throw new JdbcException(e);
                }
            }
            throw new JdbcException(e);
        }
    }

    /**
     * Reads a whole Clob into a String by streaming its characters. A null Clob returns null and
     * an empty Clob returns an empty string. The declared IOException can still escape from the
     * close calls.
     */
    public static String ClobToString(final Clob data) throws IOException, SQLException {
        if (data == null) {
            return null;
        }
        Reader asciiData = null;

        StringBuffer contenido = new StringBuffer();
        char[] buffer = new char[DATA_BUFFER_CAPACITY];
        // Holds the char count of the most recent read; -1 marks end of stream.
        int bytesLeidos = -1;

        try {
            // Buffered wrapper over the driver's character stream. A failure to obtain the stream
            // is wrapped in JdbcException.
            asciiData = new BufferedReader(data.getCharacterStream());
        } catch (SQLException e) {
            throw new JdbcException(e);
        }

        // Loops until read returns -1. Each pass appends only the number of chars actually read,
        // since a read may fill less than the buffer.
        while (true) {
            try {
                bytesLeidos = asciiData.read(buffer);
            } catch (IOException e) {
                // The reader is closed before the read error is rethrown wrapped in JdbcException.
                asciiData.close();
                throw new JdbcException(e);
            }
            // End of stream: the reader is closed and the collected text returned.
            if (-1 == bytesLeidos) {
                asciiData.close();
                return contenido.toString();
            }
            // Only the first bytesLeidos chars are valid; the rest of the buffer still holds
            // earlier data. For a 2500-char Clob read 1024 at a time this appends 1024, 1024 and
            // then 452 chars.
            contenido.append(buffer, 0, bytesLeidos);
        }
    }
}
