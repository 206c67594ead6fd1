package bsch.ar.comun.excepcion;

/**
 * Excepcion generica del framework
 */
public abstract class BschException extends RuntimeException {

	/** Mensaje de causa generica */
	public static final String GENERIC_CAUSE = "exception.causa";

	/**
	 * Constructor basico con una descripcion de la causa en formato de mensaje
	 * 
	 * @param mensaje
	 *            mensaje que debera ser mostrado por la excepcion
	 */
	public BschException(String mensaje) {
		// Delegates with a null cause, so getCause() returns null; being unchecked, callers need
		// not declare this exception.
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
	public BschException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
