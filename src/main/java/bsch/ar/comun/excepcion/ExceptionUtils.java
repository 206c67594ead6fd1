package bsch.ar.comun.excepcion;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Clase para agregar metodos de utilidad para el manejo de las excepciones
 */
public final class ExceptionUtils {

	/**
	 * Constrcutor por defecto
	 */
	protected ExceptionUtils() {
	}

	/**
	 * Obtiene un string formateado con la traza completa de la excepcion
	 * 
	 * @param problema
	 *            excepcion a ser trazada
	 * 
	 * @return string con la traza completa de la excepcion
	 */
	public static String getStackTrace(Throwable problema) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The trace, including any chained causes, is written into sw's buffer; a null argument
		// throws NullPointerException.
		problema.printStackTrace(pw);
		return sw.getBuffer().toString();
	}
}
