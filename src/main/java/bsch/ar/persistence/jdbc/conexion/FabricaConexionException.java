package bsch.ar.persistence.jdbc.conexion;

/**
 * Excepcion para mostrar problemas con los objetos de conexion de la db
 */
public class FabricaConexionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked: callers of crearConexion must handle or declare it.
	 */
	public FabricaConexionException() {
	}

	public FabricaConexionException(String message) {
		super(message);
	}

	public FabricaConexionException(String message, Exception e) {
		super(message, e);
	}
}
