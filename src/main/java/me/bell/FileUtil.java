package me.bell;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Reads and writes the settings file, setting.txt in the working directory, which holds the
 * watched list as JSON.
 */
public class FileUtil {

	private static Path settingFile() {
		// user.dir is read on each call, so changing that property moves the file.
		return Paths.get(System.getProperty("user.dir"), "setting.txt");
	}

	/**
	 * @return the whole file, or null when there is none
	 */
	public static String readTxtFile() throws IOException {
		Path file = settingFile();
		// Only a missing file gives null; one that exists but can't be read still throws.
		if(!Files.exists(file)) {
			return null;
		}
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the file with the given text.
	 */
	public static void contentToTxt(String content) {
		try {
			Files.write(settingFile(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
