package bsch.ar.persistence.jdbc.storeprocedure;

import bsch.ar.comun.mensaje.MsjUtils;
import bsch.ar.persistence.jdbc.JdbcException;

/**
 *
 * se ha producido un error al ejecutar un procedimiento almacenado.
 *
 */
public class EjecucionProcedimientoAlmacenadoException extends JdbcException {

	/**
	 * Clave del mensaje que indica que se ha producido un error al ejecutar un procedimiento.
	 */
	public static final String MENSAJE = "jdbc.ejecucionProcedimientoAlmacenadoException.mensaje";

	/**
	 * Keep this value unchanged so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 886282446521340234L;

	/**
	 * crea una excepci&oacute;n con el mensaje por defecto.
	 */
	public EjecucionProcedimientoAlmacenadoException() {
		// The default text comes from MsjUtils for the MENSAJE key. StoreProcedureAbstracto uses
		// the cause form when closing a statement fails.
		super(MsjUtils.get(MENSAJE));
	}

	/**
	 * crea una excepci&oacute;n a partir de un mensaje.
	 *
	 * @param mensaje el mensaje.
	 */
	public EjecucionProcedimientoAlmacenadoException(String mensaje) {
		super(mensaje);
	}

	/**
	 * crea una excepci&oacute;n con el mensaje por defecto con los datos de la causa.
	 *
	 * @param causa la causa que ha generado la excepci&oacute;n.
	 */
	public EjecucionProcedimientoAlmacenadoException(Throwable causa) {
		super(MsjUtils.get(MENSAJE), causa);
	}

	/**
	 * crea una excepci&oacute;n con la causa que la ha generado.
	 *
	 * @param mensaje el mensaje.
	 * @param causa la causa de la excepci&oacute;n anterior.
	 */
	public EjecucionProcedimientoAlmacenadoException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
