/*
 * Checks the shared helpers. Message lookup fills parameter tokens from a single value, an array
 * or a list. Property files found on the classpath are cached, and a missing one gives null. Stack
 * traces keep the cause, and the exceptions' no-argument constructors take their text from the
 * message file.
 */
package bsch.ar.comun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bsch.ar.comun.excepcion.BschException;
import bsch.ar.comun.excepcion.ExceptionUtils;
import bsch.ar.comun.mensaje.MsjUtils;
import bsch.ar.comun.utils.PropertyUtils;
import bsch.ar.persistence.jdbc.JdbcException;
import bsch.ar.persistence.jdbc.mapeo.MapeoException;
import bsch.ar.persistence.jdbc.storeprocedure.EjecucionProcedimientoAlmacenadoException;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Test;

public class ComunTest {

	@Test
	public void mensajesConParametros() {
		// With no arguments the __%__ token stays in the text unchanged.
		assertEquals("Causa de la excepci\u00f3n: __%__", MsjUtils.get(BschException.GENERIC_CAUSE));
		assertEquals("Causa de la excepci\u00f3n: 1", MsjUtils.get(BschException.GENERIC_CAUSE, 1));
		// The null element is skipped and the next value fills the only token; the extra 3 is
		// ignored.
		assertEquals("Causa de la excepci\u00f3n: 2", MsjUtils.get(BschException.GENERIC_CAUSE, new Object[] { null, 2, 3 }));
		// A List of values is handled the same way as an array, null skip included.
		assertEquals("Causa de la excepci\u00f3n: 4", MsjUtils.get(BschException.GENERIC_CAUSE, Arrays.<Object>asList(null, 4)));
		// A missing key is not an error: the text is a fixed prefix followed by the key.
		assertEquals("mensaje no encontrado -> a.b", MsjUtils.get("a.b"));
		// el texto de una clave ausente la repite, y sus tokens se llenan de izquierda a derecha
		assertEquals("mensaje no encontrado -> 1-2", MsjUtils.get("__%__-__%__", new Object[] { 1, 2 }));
	}

	@Test
	public void propiedadesDelClasspath() {
		// assertSame shows that find caches the loaded Properties instead of reading the file
		// again.
		assertSame(PropertyUtils.find(MsjUtils.CFG_MENSAJES), PropertyUtils.find(MsjUtils.CFG_MENSAJES));
		assertNull(PropertyUtils.find("resources/no-existe.properties"));
	}

	@Test
	public void trazaConCausa() {
		String traza = ExceptionUtils.getStackTrace(new JdbcException(new SQLException("sin conexion")));
		// The trace text includes the wrapped SQLException as a "Caused by" line.
		assertTrue(traza.contains("Caused by: java.sql.SQLException: sin conexion"));
	}

	@Test
	public void mensajesPorDefectoDelArchivo() {
		assertEquals("Error en el acceso a la base de datos.", new JdbcException().getMessage());
		assertEquals("Error al mapear el resultado de la consulta.", new MapeoException().getMessage());
		assertEquals("Error en la ejecuci\u00f3n del procedimiento almacenado.",
				new EjecucionProcedimientoAlmacenadoException().getMessage());
	}
}
