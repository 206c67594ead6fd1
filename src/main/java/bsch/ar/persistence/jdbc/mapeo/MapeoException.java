package bsch.ar.persistence.jdbc.mapeo;

import bsch.ar.comun.mensaje.MsjUtils;
import bsch.ar.persistence.jdbc.JdbcException;

/**
 * Indica que se ha producido un error al quererse realizar el mapeo
 * de los datos de una consulta desde un modelo de datos relacional hacia
 * un objeto de dominio.
 */
public class MapeoException extends JdbcException {
	
	/**
	 * clave del mensaje por defecto de esta excepci&oacute;n.
	 */
	public static final String MENSAJE = "jdbc.mapeoException.mensaje";
	
	/**
	 * Keep this value unchanged so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = -654435880552348920L;

	/**
	 * crea una excepci&oacute;n con el mensaje por defecto.
	 */
	public MapeoException() {
		// The message text is looked up by the MENSAJE key through MsjUtils when the exception is
		// built; the class stores only the key.
		super(MsjUtils.get(MENSAJE));
	}

	/**
	 * crea una excepci&oacute;n a parir del mensaje.
	 * 
	 * @param mensaje el mensaje.
	 */
	public MapeoException(String mensaje) {
		super(mensaje);
	}

	/**
	 * crea una excepci&oacute;n con el mensaje por defecto 
	 * con datos sobre la causa que la ha provocado.
	 * 
	 * @param causa la causa que la ha provocado.
	 */
	public MapeoException(Throwable causa) {
		super(MsjUtils.get(MENSAJE), causa);
	}

	/**
	 * crea una excepci&oacute;n con datos sobre la causa que la ha provocado.
	 * 
	 * @param mensaje el mensaje.
	 * @param causa la causa que la ha provocado.
	 */
	public MapeoException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
