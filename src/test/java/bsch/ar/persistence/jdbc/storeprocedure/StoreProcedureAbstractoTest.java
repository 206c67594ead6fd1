/*
 * Tests StoreProcedureAbstracto. A helper builds procedures from parameter codes, and the tests
 * check a real call mixing input, output and in-out parameters. They also check the error raised
 * for an unknown routine, the call text built for each form, and the inert NOP instance.
 */
package bsch.ar.persistence.jdbc.storeprocedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bsch.ar.persistence.jdbc.BaseDePrueba;
import bsch.ar.persistence.jdbc.JdbcException;
import bsch.ar.persistence.jdbc.JdbcUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.Test;

public class StoreProcedureAbstractoTest {

	/** Procedimiento de prueba con sus parametros formales */
	private static StoreProcedureAbstracto<String> procedimiento(String nombre, boolean funcion, final int... formales) {
		// The result reads position 2 as text and position 3 as an Integer, so the helper only
		// suits layouts where those positions are outputs.
		return new StoreProcedureAbstracto<String>(nombre, funcion) {
			@Override
			protected void registrarParametros() {
				// 0 entrada, 1 salida, 2 entrada y salida
				for (int formal : formales) {
					if (formal == 0) {
						addEntrada(Types.INTEGER);
					} else if (formal == 1) {
						addSalida(Types.VARCHAR);
					} else {
						addEntradaSalida(Types.INTEGER);
					}
				}
			}

			@Override
			protected String getResultadoEjecucion(CallableStatement sentencia) {
				return JdbcUtils.getString(sentencia, 2) + "/" + JdbcUtils.getIntObject(sentencia, 3);
			}
		};
	}

	@Test
	public void invocaConEntradaSalidaYEntradaSalida() throws Exception {
		Connection conexion = BaseDePrueba.conectar();
		try {
			// The function is created inside the test's transaction, so the final rollback removes
			// it.
			BaseDePrueba.ejecutar(conexion, "create function ej_parametros(p_entrada integer, out p_salida varchar,"
					+ " inout p_acumulado integer) as $$ begin p_salida := 'recibido ' || p_entrada;"
					+ " p_acumulado := p_acumulado + p_entrada; end $$ language plpgsql");
			// Invoked with the flag false, so the call is "{call ej_parametros(?,?,?)}"; the
			// values 5 and 10 fill the input and in-out slots in order, skipping the output,
			// giving "recibido 5" and 10 + 5 = 15.
			assertEquals("recibido 5/15", procedimiento("ej_parametros", false, 0, 1, 2).invocar(conexion, 5, 10));
		} finally {
			conexion.rollback();
			conexion.close();
		}
	}

	@Test
	public void unProcedimientoInexistenteDaJdbcException() throws Exception {
		Connection conexion = BaseDePrueba.conectar();
		try {
			// The database error reaches the caller as JdbcException with the SQLException as its
			// cause.
			procedimiento("ej_no_existe", false, 0).invocar(conexion, 1);
			fail();
		} catch (JdbcException e) {
			assertTrue(e.getCause() instanceof SQLException);
		} finally {
			conexion.rollback();
			conexion.close();
		}
	}

	@Test
	public void armaLaInvocacion() {
		// A routine with no parameters gets no parentheses.
		assertEquals("{call sp(?,?)}", procedimiento("sp", false, 0, 1).invocacion());
		assertEquals("{call sp}", procedimiento("sp", false).invocacion());
		// In the function form the first registered parameter becomes the "?=" slot and only the
		// rest appear in parentheses, so a function with one parameter prints without them.
		assertEquals("{?=call fn(?,?)}", procedimiento("fn", true, 1, 0, 2).invocacion());
		assertEquals("{?=call fn}", procedimiento("fn", true, 1).invocacion());
	}

	@Test
	public void nopNoHaceNada() {
		// NOP does nothing: it returns null from both calls, has a fixed call text and is not a
		// function.
		assertNull(StoreProcedure.NOP.invocar(null));
		assertNull(StoreProcedure.NOP.getCallableStatement(null));
		assertEquals("{ call nop }", StoreProcedure.NOP.invocacion());
		assertFalse(StoreProcedure.NOP.isFuncion());
	}
}
