package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.persistence.jdbc.JdbcUtils;

import java.sql.CallableStatement;

/**
 *
 * Representa un par&aacute;metro StoreProcedure de Entrada.
 *
 */
public class ParametroEntrada extends ParametroJdbc {

	/**
	 * crea un par&aacute;metro StoreProcedure de entrada.
	 *
	 * @param posicionParametro la posici&oacute;n del par&aacute;metro en el StoreProcedure.
	 * @param tipoParametro el tipo de dato correspondiente del par&aacute;metro.
	 */
	public ParametroEntrada(int posicionParametro, int tipoParametro) {
		super(posicionParametro, tipoParametro);
	}

	@Override
	public boolean isSalida() {
		return false;
	}

	@Override
	public boolean isEntrada() {
		return true;
	}

	@Override
	public void prepararSentencia(CallableStatement sentencia, Object argumento) {
		// The assertion is checked only when the JVM runs with assertions enabled; otherwise
		// nothing checks for null here.
		assert sentencia != null : "sentencia can't be null";
		// Only binds the value. No out parameter is registered, so nothing can be read back from
		// this position after execution.
		JdbcUtils.setParametro(sentencia, getPosicion(), argumento, getTipo());
	}

}
