package bsch.ar.comun.excepcion;

/**
 * Checked, unlike BschException: every method that throws it must declare it, and callers must
 * catch or propagate it.
 */
public class DatosNoEncontradosException extends Exception {

	/** Mensaje de causa generica */
	public static final String GENERIC_CAUSE = "exception.causa";
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor basico con una descripcion de la causa en formato de mensaje
	 * 
	 * @param mensaje
	 *            mensaje que debera ser mostrado por la excepcion
	 */
	public DatosNoEncontradosException(String mensaje) {
		// Delegates with a null cause, so getCause() returns null.
		this(mensaje, null);
	}

	/**
	 * Constructor basico con el mensaje y la causa de la excepcion
	 * 
	 * @param mensaje
	 *            mensaje que debera ser mostrado por la excepcion
	 * @param causa
	 *            causa de la excepcion
	 */
	public DatosNoEncontradosException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
