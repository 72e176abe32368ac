/*
 * Checks grading from end to end: SpecChecker in text mode, the reports for SampleSpec and for a
 * spec JUnit can't start, a checker run over a faulty DNAStrand compiled at test time, the
 * messages shown when tests can't start, and the occlusion check on the class path. Each test that
 * swaps process-wide state (System.out, java.class.path) restores it in a finally block, so later
 * tests see the real values. The faulty-strand and can't-start tests go through testInLoader,
 * which loads MelmeTix and the checker in a separate class loader.
 */
package melmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mini3.SpecChecker;

/**
 * Grading through MelmeTix: the text mode, the report, the can't-start paths and the check for
 * older spec checkers on the class path.
 */
public class GradingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textModeGradesTheStandIn() {
		// Saved so that the finally block can restore the real stream; without it, later tests
		// would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			SpecChecker.main(new String[] { "grade" });
		} finally {
			System.setOut(out);
		}
		// The captured text is the failure message, so a wrong score shows what was printed.
		assertTrue(captured.toString(), captured.toString().contains("40/40 points"));
	}

	@Test
	public void reportScoresAndListsFailuresInOrder() {
		// SampleSpec totals 5+3+2 = 10 points, and only passes (2 points) succeeds.
		assertEquals("Your code earned 2/10 points.", MelmeTix.grade(SampleSpec.class));
		// Failures come in MelmeTixTest order: callsExit (order 1) before failsAssertion (order
		// 2), although passes has order 3.
		assertEquals("Failed callsExit(melmetix.SampleSpec): Your code cannot be checked because you call System.exit()\n"
				+ "Failed failsAssertion(melmetix.SampleSpec): wrong sum expected:<4> but was:<3>\n"
				+ "Your code earned 2/10 points.", MelmeTix.test(SampleSpec.class));
		// The security manager that was set before grading must be back in place; here none was
		// set.
		assertNull(System.getSecurityManager());
	}

	/**
	 * A spec that JUnit cannot start: it has no public no-argument constructor.
	 */
	public static class UnstartableSpec {
		/**
		 * JUnit 4 needs a public no-argument constructor, so this class reports
		 * initializationError instead of running neverRuns.
		 */
		public UnstartableSpec(int unused) {
		}

		@Test
		@MelmeTixTest(order=1, nPoints=4)
		public void neverRuns() {
		}
	}

	@Test
	public void unannotatedFailureIsListedAndUnrunTestsEarnNothing() {
		String report = MelmeTix.test(UnstartableSpec.class, 1);
		// initializationError has no MelmeTixTest, so the sort gives it Integer.MIN_VALUE and
		// lists it first. Even if JUnit records it as finished, it has no annotation and earns
		// nothing.
		assertTrue(report, report.startsWith("Failed initializationError("));
		assertTrue(report, report.endsWith("\nYour code earned 0/4 points."));
	}

	@Test
	public void specReportsFaultyStrand() throws Exception {
		String source = new String(Files.readAllBytes(Paths.get("src/mini3/DNAStrand.java")), "UTF-8");
		File faulty = new File(tmp.newFolder("mini3"), "DNAStrand.java");
		// The faulty complement keeps every letter as it is.
		Files.write(faulty.toPath(), source.replace("\"TGCA\".charAt", "\"ACGT\".charAt").getBytes("UTF-8"));
		// javac returns 0 on success. With -d, the class lands in mini3/ under the temporary root.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-d", tmp.getRoot().getPath(), faulty.getPath()));

		// The temporary root is searched first, so the faulty DNAStrand is found before the
		// correct one.
		String report = testInLoader(null, tmp.getRoot().toURI().toURL());
		// 40 - 38 = 2, so testComp and testComp2 together are worth 2 points.
		assertEquals("Failed testComp(mini3.SpecChecker): Complement of TCAT should be AGTA expected:<[AGTA]> but was:<[TCAT]>\n"
				+ "Failed testComp2(mini3.SpecChecker): Complement of TTCGCATCTATCT should be AAGCGTAGATAGA"
				+ " expected:<[AAGCGTAGATAGA]> but was:<[TTCGCATCTATCT]>\n"
				+ "Your code earned 38/40 points.", report);
	}

	@Test
	public void cantStartMessages() throws Exception {
		// Hiding mini3.DNAStrand makes loading the checker's signatures fail. Hiding the prefix
		// org.junit. removes every JUnit class.
		assertEquals("Tests couldn't be run because a class with the correct name and package could not be found.",
				testInLoader("mini3.DNAStrand"));
		assertEquals("Tests couldn't be run because JUnit has not been added to your project.",
				testInLoader("org.junit."));
	}

	@Test
	public void olderSpecCheckerOccludes() {
		String classPath = System.getProperty("java.class.path");
		try {
			// Swapping the class-path order flips the result: mini2 before mini3 occludes, mini3
			// first does not.
			System.setProperty("java.class.path", "lib/melmetix_mini2.jar" + File.pathSeparator + "lib/melmetix_mini3.jar");
			assertTrue(MelmeTix.hasOccludingSpecCheckers("mini3"));
			System.setProperty("java.class.path", "lib/melmetix_mini3.jar" + File.pathSeparator + "lib/melmetix_mini2.jar");
			assertFalse(MelmeTix.hasOccludingSpecCheckers("mini3"));
		} finally {
			System.setProperty("java.class.path", classPath);
		}
	}

	/**
	 * Runs MelmeTix.test(SpecChecker, 2) in a class loader of its own, over the given folders first
	 * and then the checker's classes and JUnit, and refuses the classes whose names start with
	 * hidden.
	 */
	private static String testInLoader(final String hidden, URL... first) throws Exception {
		// Three slots follow the given folders: the location of MelmeTix, then JUnit, then
		// Hamcrest.
		URL[] urls = new URL[first.length + 3];
		System.arraycopy(first, 0, urls, 0, first.length);
		urls[first.length] = MelmeTix.class.getProtectionDomain().getCodeSource().getLocation();
		urls[first.length + 1] = Test.class.getProtectionDomain().getCodeSource().getLocation();
		urls[first.length + 2] = org.hamcrest.Matcher.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the platform loader, which can't see the application class path. Every
		// MelmeTix, JUnit and mini3 class therefore reaches findClass, where hidden applies.
		URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (hidden != null && name.startsWith(hidden)) {
					throw new ClassNotFoundException(name);
				}
				return super.findClass(name);
			}
		};
		try {
			// Reflection is needed because this MelmeTix differs from the one this test was
			// compiled against. The result can still be cast, since String comes from the shared
			// bootstrap loader.
			Class<?> melmeTix = loader.loadClass("melmetix.MelmeTix");
			return (String) melmeTix.getMethod("test", Class.class, int.class)
					.invoke(null, loader.loadClass("mini3.SpecChecker"), 2);
		} finally {
			// Closing releases the jar files the loader opened.
			loader.close();
		}
	}
}
