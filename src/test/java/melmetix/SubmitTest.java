/*
 * Drives the submit flow through its Swing dialogs. SpecChecker.main and MelmeTix.run must return
 * while their dialogs are still open, because answer only runs afterwards: it polls the showing
 * windows and clicks them through on the event thread, in the order they appear. Output is
 * captured before each test and restored after it. waitForOutput polls that buffer for the line
 * that ends the flow, and readZip then loads the archive into a sorted map.
 */
package melmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mini3.SpecChecker;

/**
 * The submit flow through its real dialogs, answered on the event thread; needs a display
 * (xvfb-run where there is none).
 */
public class SubmitTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Restored after each test so that output from JUnit and from later tests isn't swallowed.
	 */
	private PrintStream out;
	/**
	 * Read by waitForOutput while other threads keep writing to it.
	 */
	private ByteArrayOutputStream captured;

	@Before
	public void captureOutput() {
		out = System.out;
		captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
	}

	@After
	public void restoreOutput() {
		System.setOut(out);
	}

	@Test
	public void specCheckerZipsTheStudentsFile() throws Exception {
		// Without the "grade" argument, main takes the dialog-based submit path instead of text
		// mode.
		SpecChecker.main(new String[0]);
		// The first dialog is the score message.
		String message = (String) answer(JOptionPane.class, null).getMessage();
		assertTrue(message, message.contains("40/40 points"));
		File dir = tmp.newFolder("out");
		answer(JFileChooser.class, dir);
		// The archive is written after the chooser closes, on another thread, so the test waits
		// for the final instruction line.
		waitForOutput("3. TURN IN");

		Map<String, String> entries = readZip(new File(dir, "SUBMIT_THIS_mini3.zip"));
		// The TreeMap sorts the keys. The directory entry mini3/ comes with empty content.
		assertEquals("[mini3/, mini3/DNAStrand.java]", entries.keySet().toString());
		assertEquals(new String(Files.readAllBytes(Paths.get("src/mini3/DNAStrand.java")), "UTF-8"),
				entries.get("mini3/DNAStrand.java"));
	}

	@Test
	public void runZipsRequiredAndOtherFolderFilesOnce() throws Exception {
		File folder = tmp.newFolder("project");
		// Each file holds its own name, so content checks can tell the files apart.
		for (String name : new String[] { "A.java", "B.java", "other.txt", "lib.jar", "melmetix_mini2.txt" }) {
			Files.write(new File(folder, name).toPath(), name.getBytes("UTF-8"));
		}
		new File(folder, "sub").mkdir();
		// A is given as a relative path and B with a /./ segment. Both files also sit in the
		// folder, yet each must appear once.
		String relativeA = Paths.get("").toAbsolutePath().relativize(new File(folder, "A.java").toPath()).toString();
		MelmeTix.run(SampleSpec.class, "T", "pkg", folder, relativeA, folder.getPath() + "/./B.java");
		answer(JOptionPane.class, null);
		answer(JFileChooser.class, tmp.getRoot());
		waitForOutput("3. TURN IN");

		Map<String, String> entries = readZip(new File(tmp.getRoot(), "T.zip"));
		// lib.jar, melmetix_mini2.txt and the sub folder are expected to be left out; other.txt
		// goes in.
		assertEquals("[pkg/, pkg/A.java, pkg/B.java, pkg/other.txt]", entries.keySet().toString());
		assertEquals("other.txt", entries.get("pkg/other.txt"));
	}

	@Test
	public void missingRequiredFileMakesNoArchive() throws Exception {
		// A null folder passes no extra files; only the missing required file is named.
		MelmeTix.run(SampleSpec.class, "T", "pkg", null, new File(tmp.getRoot(), "Missing.java").getPath());
		answer(JOptionPane.class, null);
		answer(JFileChooser.class, tmp.getRoot());
		// A third dialog, the warning, appears after the chooser.
		String warning = (String) answer(JOptionPane.class, null).getMessage();
		assertTrue(warning, warning.contains("Missing.java couldn't be found!"));
		waitForOutput("Archive not created!");
		// File.length is 0 both for a missing file and for an empty one.
		assertEquals(0, new File(tmp.getRoot(), "T.zip").length());
	}

	/**
	 * Waits for a showing dialog that holds a component of the given type, then answers it on the
	 * event thread: a JOptionPane with its first option, a JFileChooser with the given folder.
	 */
	private static <T extends Component> T answer(final Class<T> type, final File folder) throws Exception {
		// A 30-second deadline keeps a dialog that never appears from hanging the build.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				// Window.getWindows also returns hidden and disposed windows, so only showing ones
				// are searched.
				final T found = window.isShowing() ? find(window, type) : null;
				if (found != null) {
					// invokeAndWait touches the components on the event thread and finishes the
					// change before answer returns.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							if (found instanceof JFileChooser) {
								((JFileChooser) found).setSelectedFile(folder);
								((JFileChooser) found).approveSelection();
							} else {
								((JOptionPane) found).setValue(JOptionPane.YES_OPTION);
							}
						}
					});
					return found;
				}
			}
			Thread.sleep(50);
		}
		// fail throws, so the return below is never reached; it is there only for the compiler.
		fail("No dialog with a " + type.getSimpleName() + " was shown");
		return null;
	}

	/**
	 * Depth-first search that returns the first match in component order, or null.
	 */
	private static <T extends Component> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void waitForOutput(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!captured.toString().contains(text)) {
			if (System.currentTimeMillis() > end) {
				// The message includes everything printed so far, to show where the flow stopped.
				fail("Never printed " + text + ":\n" + captured);
			}
			Thread.sleep(50);
		}
	}

	private static Map<String, String> readZip(File file) throws Exception {
		Map<String, String> entries = new TreeMap<String, String>();
		ZipFile zip = new ZipFile(file);
		try {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				// A directory entry yields an empty string.
				entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), "UTF-8"));
			}
		} finally {
			zip.close();
		}
		return entries;
	}
}
