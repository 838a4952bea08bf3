/*
 * Checks that the shipped run/strings_ru.properties has every key that code under src/main/java
 * passes as a literal to MStringsX.getString.
 */
package m.strings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Файл строк, который поставляется с программой, читается так же, как в MReqMain.
 */
public class MStringsXTest {

	@BeforeClass
	public static void load() throws Exception {
		MStringsX.createStringsP(new File("run/strings_ru.properties"));
	}

	@Test
	public void everyLiteralKeyOfTheCodeIsInTheStringsFile() throws Exception {
		// Group 1 is a literal first argument followed by a comma or ')', so calls with a computed
		// key are not checked.
		Pattern p = Pattern.compile("MStringsX\\s*\\.getString\\s*\\(\\s*\"([^\"]+)\"\\s*[,)]");
		List<Path> files;
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			files = s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
		}
		int n = 0;
		for (Path f : files) {
			Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
			while (m.find()) {
				assertNotNull(f + ": " + m.group(1), MStringsX.getString(m.group(1)));
				n++;
			}
		}
		// The lower bound catches a scan that found almost nothing, for example from the wrong
		// working directory.
		assertTrue(n > 300);
	}
}
