package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.persistence.jdbc.JdbcException;
import bsch.ar.persistence.jdbc.JdbcUtils;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 *
 * Representa un parametro para un StoreProcedure que es de ENTRADA & SALIDA.
 *
 */
public class ParametroEntradaSalida extends ParametroJdbc {

	/**
	 * crea un par&aacute;metro de entrada y salida.
	 * @param posicionParametro la posici&oacute;n del par&aacute;metro en el StoreProcedure.
	 * @param tipoParametro el tipo de par&aacute;metro.
	 */
	public ParametroEntradaSalida(int posicionParametro, int tipoParametro) {
		super(posicionParametro, tipoParametro);
	}

	@Override
	public boolean isSalida() {
		return true;
	}

	@Override
	public boolean isEntrada() {
		return true;
	}

	@Override
	public void prepararSentencia(CallableStatement sentencia, Object argumento)
			throws JdbcException {
		assert sentencia != null : "sentencia can't be null";
		try {
			// The slot is registered as output and then bound as input, both at the same position
			// with the same JDBC type, so the value sent and the value read back share that type.
			// A SQLException from either call is wrapped in JdbcException.
			sentencia.registerOutParameter(getPosicion(), getTipo());
			JdbcUtils.setParametro(sentencia, getPosicion(), argumento, getTipo());
		} catch (SQLException e) {
			throw new JdbcException(e);
		}
	}

}
