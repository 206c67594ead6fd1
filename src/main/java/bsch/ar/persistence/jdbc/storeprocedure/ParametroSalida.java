package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.persistence.jdbc.JdbcException;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 *
 * Representa un par&aacute;metro StoreProcedure de Salida.
 *
 */
public class ParametroSalida extends ParametroJdbc {

	/**
	 * crea un par&aacute;metro StoreProcedure de salida.
	 *
	 * @param posicionParametro la posici&oacute;n del par&aacute;metro en el StoreProcedure.
	 * @param tipoParametro el tipo del par&aacute;metro de salida.
	 */
	public ParametroSalida(int posicionParametro, int tipoParametro) {
		super(posicionParametro, tipoParametro);
	}

	@Override
	public void prepararSentencia(CallableStatement sentencia, Object argumento)
			throws JdbcException {
		assert sentencia != null : "sentencia can't be null";
		try {
			// The argument is ignored and only the output slot is registered; prepararEntradas
			// leaves its value null. A SQLException is wrapped in JdbcException.
			sentencia.registerOutParameter(getPosicion(), getTipo());
		} catch (SQLException e) {
			throw new JdbcException(e);
		}
	}

	@Override
	public boolean isSalida() {
		return true;
	}

	@Override
	public boolean isEntrada() {
		return false;
	}

}
