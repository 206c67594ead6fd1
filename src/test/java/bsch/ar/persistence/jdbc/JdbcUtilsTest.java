/*
 * Exercises JdbcUtils. Typed binding and null-aware reads run against a real database connection,
 * which is rolled back at the end. Three checks need no database: the class-to-SQL-type mapping,
 * building call escapes for functions and procedures, and reading a whole CLOB.
 */
package bsch.ar.persistence.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Arrays;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

public class JdbcUtilsTest {

	@Test
	public void ligaPorTipoYLeeNulos() throws Exception {
		Connection conexion = BaseDePrueba.conectar();
		try {
			PreparedStatement sql = conexion.prepareStatement("select cast(? as varchar), cast(? as varchar),"
					+ " cast(? as integer), cast(? as bigint), cast(? as boolean), cast(? as numeric), cast(? as date)");
			// A blank string bound as VARCHAR reads back as null.
			JdbcUtils.setParametro(sql, 1, "  ", Types.VARCHAR);
			// A number bound with VARCHAR type reaches the query as text and reads back as "42".
			JdbcUtils.setParametro(sql, 2, 42, Types.VARCHAR);
			// A null with a type gives an SQL null; getIntObject reads it as null while getInt
			// reads it as 0.
			JdbcUtils.setParametro(sql, 3, null, Types.INTEGER);
			JdbcUtils.setParametro(sql, 4, 0, Types.BIGINT);
			// A Boolean bound with the BIT type is accepted by the boolean cast.
			JdbcUtils.setParametro(sql, 5, Boolean.TRUE, Types.BIT);
			JdbcUtils.setParametro(sql, 6, new BigDecimal("1.50"), Types.NUMERIC);
			JdbcUtils.setParametro(sql, 7, java.sql.Date.valueOf("2026-12-18"), Types.DATE);
			ResultSet rs = sql.executeQuery();
			rs.next();
			assertNull(JdbcUtils.getString(rs, 1));
			assertEquals("42", JdbcUtils.getString(rs, 2));
			assertNull(JdbcUtils.getIntObject(rs, 3));
			assertEquals(0, JdbcUtils.getInt(rs, 3));
			assertEquals(Long.valueOf(0), JdbcUtils.getLongObject(rs, 4));
			assertEquals(Boolean.TRUE, JdbcUtils.getBooleanObject(rs, 5));
			assertEquals(new BigDecimal("1.50"), JdbcUtils.getBigDecimal(rs, 6));
			assertEquals(java.sql.Date.valueOf("2026-12-18"), JdbcUtils.getDate(rs, 7));
			rs.close();
			sql.close();
			// Reading from a closed result set raises JdbcException with the default message, not
			// a raw SQLException.
			try {
				JdbcUtils.getInt(rs, 1);
				fail();
			} catch (JdbcException e) {
				assertEquals("Error en el acceso a la base de datos.", e.getMessage());
			}
		} finally {
			conexion.rollback();
			conexion.close();
		}
	}

	@Test
	public void ligaPorElTipoDelParametro() throws Exception {
		Connection conexion = BaseDePrueba.conectar();
		try {
			PreparedStatement sql = conexion.prepareStatement("select nombre from ej_cliente where id = ?");
			// Without a type argument, the SQL type comes from the value's class, here Integer.
			JdbcUtils.setParametro(sql, 1, 2);
			ResultSet rs = sql.executeQuery();
			rs.next();
			assertEquals("Bruno", JdbcUtils.getString(rs, 1));
			sql.close();
		} finally {
			conexion.rollback();
			conexion.close();
		}
	}

	@Test
	public void tipoSqlPorClase() {
		assertEquals(Types.VARCHAR, JdbcUtils.sqlTypeFor(String.class));
		assertEquals(Types.INTEGER, JdbcUtils.sqlTypeFor(Integer.class));
		// A java.util.Date maps to DATE, and byte[] maps to VARBINARY.
		assertEquals(Types.DATE, JdbcUtils.sqlTypeFor(java.util.Date.class));
		assertEquals(Types.VARBINARY, JdbcUtils.sqlTypeFor(byte[].class));
		// Only boxed and reference classes are mapped; primitive int falls back to JAVA_OBJECT,
		// and null gives NULL.
		assertEquals(Types.JAVA_OBJECT, JdbcUtils.sqlTypeFor(int.class));
		assertEquals(Types.NULL, JdbcUtils.sqlTypeFor(null));
	}

	@Test
	public void invocacionDeFuncionYProcedimiento() {
		// The function form adds the "?=" return slot, and the procedure form omits it.
		assertEquals("{?=call pkg.calc(?, ?)}", JdbcUtils.invocacionStoreProcedure("pkg.calc(?, ?)", true));
		assertEquals("{call pkg.calc(?, ?)}", JdbcUtils.invocacionStoreProcedure("pkg.calc(?, ?)", false));
	}

	@Test
	public void leeElClobEntero() throws Exception {
		// 2500 characters with a different last one check that the whole CLOB is read, not just
		// its first chunk.
		char[] texto = new char[2500];
		Arrays.fill(texto, 'x');
		texto[2499] = 'z';
		assertEquals(new String(texto), JdbcUtils.ClobToString(new SerialClob(texto)));
		// A null Clob gives null rather than an exception.
		assertNull(JdbcUtils.ClobToString(null));
	}
}
