package bsch.ar.persistence.jdbc;

/**
 * Excepciones relacionadas con los errores lgicos que puede devolver un Stored Procedure. 
 * 
 */

public class StoreProcedureLogicException extends JdbcException {
	
	private static final long serialVersionUID = -3049831049721464021L;

	/**
	 * Both fields are final and set in every constructor.
	 */
	private final int codigoError;
	private final String descripcionTecnica;


	/**
	 * Genera una StoreProcedureLogicException con le mensaje devuelvo por el stored procedure
	 * @param codigoError codigo de identificacion del error.
	 * @param descripcionTecnica descripcion de lo que ocurrio dentro del SP
	 * @param descripcionAmigable describiendo la condicion de error q provoco la excepcion
	 */
	public StoreProcedureLogicException(int codigoError, String descripcionTecnica, String descripcionAmigable) {
		// The friendly description becomes getMessage(); the error code and technical text are
		// kept separately for callers.
		super(descripcionAmigable);
		this.codigoError = codigoError;
		this.descripcionTecnica = descripcionTecnica;
	}

	/**
	 * Genera una StoreProcedureLogicException con le mensaje devuelvo por el stored procedure
	 * @param codigoError codigo de identificacion del error.
	 * @param descripcionAmigable describiendo la condicion de error q provoco la excepcion
	 */
	public StoreProcedureLogicException(int codigoError, String descripcionAmigable) {
		super(descripcionAmigable);
		this.codigoError = codigoError;
		// Empty rather than null, so getDescripcionTecnica returns a string for exceptions built
		// this way.
		this.descripcionTecnica = "";
	}


	/**
	 * @return Codigo de error que puede utilizarse por mensajes externos al stored procedure que lo
	 * genero.
	 */
	public int getCodigoError() {
		return codigoError;
	}

	/**
	 * @return Descripcion de lo que ocurrio dentro del SP
	 */
	public String getDescripcionTecnica() {
		return descripcionTecnica;
	}
}
