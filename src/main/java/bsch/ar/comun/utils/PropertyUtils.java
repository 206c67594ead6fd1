package bsch.ar.comun.utils;

import bsch.ar.comun.excepcion.ExceptionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Clase para encapsular utilitarios para el manejo de las propiedades.
 */
public final class PropertyUtils {

	/**
	 * Cache de propiedades cargadas para optimizacion
	 */
	private static Map<String, Properties> cache = new HashMap<String, Properties>();

	/**
	 * Constructor por defecto
	 */
	protected PropertyUtils() {
	}

	/**
	 * Obtiene por cualquiera de las formas conocidas por getSystemResourceAsStream para cargar propiedades.
	 * @param recurso nombre del eureso a ser cargado
	 * @return InputStream para trabjar con el recurso
	 */
    public static InputStream getResource(String recurso){

		// main classloader
		InputStream is = ClassLoader.getSystemResourceAsStream(recurso);

		// Lookup order is the system class loader, then this class's loader, then the thread
		// context loader; the first non-null stream wins.
		if(is != null)
			return is;

        // intento por el classLoader de PropertyUtils
		is = PropertyUtils.class.getClassLoader().getResourceAsStream (recurso);

        if(is != null)
            return is;

    	// classLoader del contexto
		return Thread.currentThread().getContextClassLoader().getResourceAsStream (recurso);
	}

	/**
	 * Obtiene propiedades a partir de la ruta provista.
	 * <p/>
	 * Este metodo no es el encargado en no realizar la carga repetida de
	 * propiedades.
	 * @param path la ruta de donde cargar el archivo de propiedades
	 * @return el archivo de propiedades, null si no pudo ser localizado
	 */
	public static Properties cargar(final String path) {

		InputStream archivoPropiedades = null;
		Properties propiedades = null;

		try {
			archivoPropiedades = getResource(path);
			// A missing resource yields null rather than an empty Properties; find() relies on
			// this to skip caching.
			if (archivoPropiedades != null) {
				propiedades = new Properties();
				propiedades.load(archivoPropiedades);
			}
		}
		catch (IOException e) {
			// Rethrown unchecked, with the full trace as the message.
			throw new RuntimeException (ExceptionUtils.getStackTrace(e));
		}
		finally {
			// cerrar el stream
			if (archivoPropiedades != null) {
				// The stream is closed on every path; a failure while closing is also rethrown
				// unchecked.
				try {
					archivoPropiedades.close();
				}
				catch (IOException e) {
					throw new RuntimeException (ExceptionUtils.getStackTrace(e));
				}
			}
		}

		return propiedades;
	}

	/**
     * Encuentra las propiedades a partir de la ruta provista.
     * <p/>
     * Si encuentra primero en el caché lo devuelve, de lo contrario invoca el
     * metodo cargar.
     * <p/>
     * @param path la ruta de donde cargar el archivo de propiedades
     * @return el archivo de propiedades
     */
    public static synchronized Properties find(String path) {
        Properties propsCacheada = cache.get(path);

        // Misses are not cached, so a missing path is searched again on every call. The method is
        // synchronized, so concurrent callers never load the same path twice.
        if (propsCacheada == null) {
            Properties props = PropertyUtils.cargar(path);
            if (props != null) {
                cache.put(path, props);
            }

            return props;
        }

        // Every caller gets the same cached instance for a given path.
        return propsCacheada;
    }
}
