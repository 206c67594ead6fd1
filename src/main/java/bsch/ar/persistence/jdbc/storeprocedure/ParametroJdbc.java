package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.persistence.jdbc.JdbcException;

import java.sql.CallableStatement;

/**
 * Par&aacute;metro formal de un StoreProcedure: su posici&oacute;n y su tipo JDBC.
 */
public abstract class ParametroJdbc {

	/**
	 * One-based position in the call string, as JDBC numbers parameters. tipo is a java.sql.Types
	 * code, and both values are fixed at construction.
	 */
	private final int posicion;

	private final int tipo;

	public ParametroJdbc(int posicionParametro, int tipoParametro) {
		super();
		posicion = posicionParametro;
		tipo = tipoParametro;
	}

	/**
	 * Called once per formal parameter before execution. argumento is null for output-only
	 * parameters.
	 */
	public abstract void prepararSentencia(CallableStatement sentencia, Object argumento)
			throws JdbcException;

	public int getTipo() {
		return tipo;
	}

	public int getPosicion() {
		return posicion;
	}

	/**
	 * indica si este par&aacute;metro es o no de salida.
	 *
	 * @return <code>true</code>; si y s&oacute;lo si el par&aacute;metro es de salida.
	 */
	public abstract boolean isSalida();

	/**
	 * indica si este par&aacute;metro es de entrada.
	 *
	 * @return <code>true</code>; si y s&oacute;lo si este par&aacute;metro es de entrada.
	 */
	public abstract boolean isEntrada();

}
