package bsch.ar.persistence.jdbc;

import bsch.ar.persistence.jdbc.conexion.FabricaConexionException;
import bsch.ar.persistence.jdbc.conexion.FabricaConexionJdbc;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Conexion de las pruebas al PostgreSQL indicado por -Dbd.url, -Dbd.usuario y -Dbd.clave, con
 * autocommit apagado y example/esquema.sql cargado dentro de la transaccion.
 */
public final class BaseDePrueba {

	/** Datos de conexion de las pruebas */
	public static final String URL = System.getProperty("bd.url", "jdbc:postgresql://127.0.0.1:5432/test");
	public static final String USUARIO = System.getProperty("bd.usuario", "postgres");
	public static final String CLAVE = System.getProperty("bd.clave", "");

	/** Fabrica de conexiones sobre DriverManager */
	public static final FabricaConexionJdbc FABRICA = new FabricaConexionJdbc() {
		@Override
		public Connection crearConexion() throws FabricaConexionException {
			try {
				Connection conexion = DriverManager.getConnection(URL, USUARIO, CLAVE);
				conexion.setAutoCommit(false);
				return conexion;
			} catch (SQLException e) {
				throw new FabricaConexionException("No se pudo conectar a la base", e);
			}
		}
	};

	private BaseDePrueba() {
	}

	/**
	 * Abre una conexion de la fabrica del sistema con el esquema del ejemplo cargado; el que la
	 * pide hace rollback y la cierra.
	 */
	public static Connection conectar() throws Exception {
		FabricaConexionJdbc.cargarFabrica(FABRICA);
		Connection conexion = FabricaConexionJdbc.getConexion();
		ejecutar(conexion, new String(Files.readAllBytes(Paths.get("example/esquema.sql")), StandardCharsets.UTF_8));
		return conexion;
	}

	/**
	 * Ejecuta sentencias SQL sin parametros
	 */
	public static void ejecutar(Connection conexion, String sql) throws SQLException {
		Statement sentencia = conexion.createStatement();
		try {
			sentencia.execute(sql);
		} finally {
			sentencia.close();
		}
	}
}
