package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.persistence.jdbc.JdbcException;

import java.sql.CallableStatement;
import java.sql.Connection;

/**
 * Representa un StoreProcedure en una BD a trav&eacute;s de JDBC.
 *
 * @param <T> el tipo de dato que devuelve el StoreProcedure.
 */
public interface StoreProcedure<T> {
	/**
	 * StoreProcedure "nulo" que no realiza ninguna operaci&oacute;n.
	 */
	StoreProcedure<Object> NOP = new StoreProcedure<Object>() {
		// Returns no statement, so callers that ask NOP for one must handle null.
		@Override
		public CallableStatement getCallableStatement(Connection conexion) throws JdbcException {
			return null;
		}

		@Override
		public String getNombre() {
			return "nop";
		}

		// Uses neither the connection nor the arguments and always returns null.
		@Override
		public Object invocar(Connection conexion, Object... argumentos) throws JdbcException {
			return null;
		}

		@Override
		public String invocacion() {
			// This text is never prepared, since getCallableStatement here does not use it.
			return "{ call nop }";
		}

		@Override
		public boolean isFuncion() {
			return false;
		}
	};

	/**
	 * Devuelve el nombre del StoreProcedure.
	 *
	 * @return el nombre.
	 */
	String getNombre();

	/**
	 * Obtiene <code>CallableStatement</code> para invocar al procedimiento alamacenado. Verificar la
	 * invocaci&oacute;n a {@link #invocacion()}.
	 *
	 * @param conexion
	 *            la conexi&oacute;n JDBC.
	 * @return una sentencia preparada.
	 * @throws JdbcException
	 *             si no se pudo preparar la instrucci&oacute;n para ejecutar el procedimiento
	 *             alamacenado.
	 */
	CallableStatement getCallableStatement(Connection conexion) throws JdbcException;

	/**
	 * invoca al StoreProcedure.
	 *
	 * @param conexion
	 *            la conexi&oacute;n.
	 * @param argumentos
	 *            los argumentos adecuados del store procedure.
	 * @return el resultado de la invocaci&oacute;n.
	 * @throws JdbcException
	 *             si se produce un error al invocar al StoreProcedure.
	 */
	T invocar(Connection conexion, Object... argumentos) throws JdbcException;

	/**
	 * Devuelve la cadena con la forma de invocaci&oacute;n del store procedure.<br />
	 * Esta forma de invocaci&oacute;n del store procedure proporciona a las implementaciones de esta
	 * interface un forma de tratar los argumentos siguiendo las reglas de JDBC.
	 *
	 * @return la sintaxis del store procedure.
	 */
	String invocacion();

	/**
	 * indica si el procedimiento alamacenado es una funci&oacute;n.
	 *
	 * @return <code>true</code>si y s&oacute;lo si el procedimiento almacenado es una funci&oacute;n.
	 */
	boolean isFuncion();

}
