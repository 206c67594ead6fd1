package bsch.ar.persistence.jdbc.conexion;

import java.sql.Connection;

/**
 * Objeto encargado de devolver una conexion a la base de datos
 *
 */
public abstract class FabricaConexionJdbc {

	/** Objeto de fabricacion sobre la cual se crean las conexiones */
	private static FabricaConexionJdbc fabricaSistema = null;
	
	/**
	 * Establece la fabrica desde la cual se creara una nueva conexion hacia la base de datos
	 * utilizada por todo el sistema
	 * @param nuevaFabricaSistema fabrica que sera utilizada por todo el sistema
	 */
	public static void cargarFabrica(FabricaConexionJdbc nuevaFabricaSistema) {
		// Replaces the factory for the whole system; later getConexion calls use the new one.
		fabricaSistema = nuevaFabricaSistema;
	}
	
	/**
	 * Devuelve la fabrica que se utilizara para crear nuevas conexiones 
	 * a la base de datos
	 * @return fabrica que utiliza el sistema
	 */
	public static FabricaConexionJdbc getFabricaSistema() {
		return fabricaSistema;
	}

    /**
     * Devuelve una conexion a partir de la fabrica del sistema
     * @return conexion a la base de datos jdbc
     */
    public static Connection getConexion() throws FabricaConexionException{
        // cargarFabrica must have run first. With no factory loaded, this call throws
        // NullPointerException.
        return getFabricaSistema().crearConexion();
    }


	/**
	 * Devuelve una instancia de la conexion actual
	 * @return cnx de la base de datos de sql
	 */
	public abstract Connection crearConexion() throws FabricaConexionException;

}
