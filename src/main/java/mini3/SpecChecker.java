/*
 * Grades a mini3.DNAStrand class with JUnit tests run through MelmeTix. One group of tests checks
 * behaviour: a setup method loads a fixed pair of strands and tables of expected match counts
 * indexed by shift, then shared helpers walk those tables, call DNAStrand and assert each result.
 * Another group uses reflection to confirm that the class, its String constructor and each
 * specified method exist with exactly the public modifier and the stated return types, and that
 * anything extra is private or protected. The strand and table fields are filled by whichever
 * setup method a test calls, so a helper that reads them must run after that setup.
 */
package mini3;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import melmetix.MelmeTix;
import melmetix.MelmeTixTest;

/**
 * JUnit tests for mini3.DNAStrand, graded through MelmeTix. Each test's order and point value
 * come from its MelmeTixTest annotation.
 */
public class SpecChecker {
    /**
     * With any command-line argument the checker grades without a window and prints the text
     * MelmeTix.grade returns. With none, it schedules testAndZip on the Swing event thread,
     * passing the submission name, package and source path.
     */
    public static void main(String[] args) {
        boolean testOnly = args.length > 0;

        if (testOnly) {
            String result = MelmeTix.grade(SpecChecker.class);
            System.out.println(result);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    MelmeTix.testAndZip(SpecChecker.class, "SUBMIT_THIS_mini3",  "mini3", "src/mini3/DNAStrand.java");
                }
            });
        }
    }
    
    public void initializationError() {
    	System.out.println("foo");
    }
    
	/**
	 * Fixed strands used across the tests. TEST_1 has 4 letters, TEST_2 has 7, TEST_3 has 10 and
	 * TEST_4 has 13. These lengths fix the sizes of the expected tables set up below.
	 */
	String TEST_1 = "TCAT";
	String TEST_2 = "AGAGCAT";
	String TEST_3 = "TGCAGGTACT";
	String TEST_4 = "TTCGCATCTATCT";
	/**
	 * Expected complements, mapping each letter to the partner testMatch expects it to match: T,
	 * C, A, T becomes A, G, T, A.
	 */
	String TEST_1_COMP = "AGTA";
	String TEST_4_COMP = "AAGCGTAGATAGA";

	/**
	 * Plain text of the two strands under test, used only in failure messages. Every setup keeps
	 * t1 as the text of the receiver s1 and t2 as the text of the argument s2.
	 */
	String t1;
	String t2;

    /**
     * matchesRight[k] is the expected countMatchesWithRightShift(s2, k) and matchesLeft[k] the
     * expected countMatchesWithLeftShift(s2, k). Each array's length sets how many shifts the
     * loops test. Only matchesRight[0] covers the unshifted case, because the left loop starts at
     * 1.
     */
    int[] matchesRight;
    int[] matchesLeft;
    /**
     * Largest count in either table, which findMaxPossibleMatches must return. For setup12 that is
     * matchesLeft[2] = 3.
     */
    int maxMatches;
    /**
     * Expected findMatchesWithRightShift strings for receiver AGAGCAT and argument TCAT, indexed
     * by shift. An uppercase letter marks a position whose pair testMatch expects to match. Right
     * shift 2 puts TCAT under positions 2 to 5, pairing A-T, G-C, C-A and A-T, so positions 2, 3
     * and 5 are uppercase: agAGcAt.
     */
    String[] alignRight = {"AGagcat", "agagcat", "agAGcAt", "agagcat","agagcaT"};
    /**
     * Left shift k pairs position i of AGAGCAT with position i+k of TCAT. For k = 1, C, A and T
     * sit under A, G and A, so only position 2 matches: agAgcat. Index 0 repeats the unshifted
     * string, and the tests start left shifts at 1.
     */
    String[] alignLeft = {"AGagcat", "agAgcat", "agagcat", "Agagcat"};

	private DNAStrand s1;
	private DNAStrand s2;

	/**
	 * Receiver TCAT, argument AGAGCAT. Unshifted, T-A and C-G match but A-A and T-G do not, giving
	 * matchesRight[0] = 2. matchesRight has one entry per letter of s1 (4) and matchesLeft one per
	 * letter of s2 (7).
	 */
	private void setup12() {
		t1 = TEST_1;
		t2 = TEST_2;
		s1 = new DNAStrand(TEST_1);
		s2 = new DNAStrand(TEST_2);
    	matchesRight = new int[] { 2, 1, 0, 1 };
    	matchesLeft = new int[] { 2, 0, 3, 0, 1, 1, 0 };
		maxMatches = 3;
	}

	/**
	 * Same pair as setup12 with the roles swapped, so the two tables trade places and maxMatches
	 * stays 3. A right shift by k with AGAGCAT as receiver lines up the same pairs as a left shift
	 * by k with TCAT as receiver, so both must give the same count.
	 */
	private void setup21() {
		t1 = TEST_2;
		t2 = TEST_1;
		s1 = new DNAStrand(TEST_2);
		s2 = new DNAStrand(TEST_1);
    	matchesLeft = new int[] { 2, 1, 0, 1 };
    	matchesRight = new int[] { 2, 0, 3, 0, 1, 1, 0 };
		maxMatches = 3;
	}

	/**
	 * Receiver TEST_3 (10 letters) against TEST_4 (13 letters). Right shifts run 0 to 9 and left
	 * shifts 1 to 12. The largest count, 5 at left shift 3, sets maxMatches.
	 */
	private void setup34() {
		t1 = TEST_3;
		t2 = TEST_4;
		s1 = new DNAStrand(TEST_3);
		s2 = new DNAStrand(TEST_4);
    	matchesRight = new int[] { 2, 3, 2, 2, 1, 1, 1, 1, 0, 0 };
    	matchesLeft = new int[] { 2, 3, 1, 5, 0, 3, 2, 2, 0, 2, 1, 0, 0};
		maxMatches = 5;
	}

	/**
	 * Mirror of setup34, with the two strands and the two count tables exchanged.
	 */
	private void setup43() {
		t1 = TEST_4;
		t2 = TEST_3;
		s1 = new DNAStrand(TEST_4);
		s2 = new DNAStrand(TEST_3);
    	matchesLeft = new int[] { 2, 3, 2, 2, 1, 1, 1, 1, 0, 0 };
    	matchesRight = new int[] { 2, 3, 1, 5, 0, 3, 2, 2, 0, 2, 1, 0, 0};
		maxMatches = 5;
	}

	/**
	 * AGAGCAT holds A at positions 0, 2 and 5, so the expected count is 3.
	 */
	@Test
	@MelmeTixTest(order=20, nPoints=1)
	public void testCountChars1() {
		setup12();
		int result = s2.letterCount('A');
		String msg = "Incorrect number of 'A' characters in " + t2 + ": ";
    	Assert.assertEquals(msg, 3, result);
	}

	/**
	 * TTCGCATCTATCT holds T at positions 0, 1, 6, 8, 10 and 12, six in all.
	 */
	@Test
	@MelmeTixTest(order=21, nPoints=1)
	public void testCountChars2() {
		setup34();
		int result = s2.letterCount('T');
		String msg = "Incorrect number of 'T' characters in " + t2 + ": ";
    	Assert.assertEquals(msg, 6, result);
	}

	/**
	 * A lowercase letter that never occurs in the strand must give a count of zero.
	 */
	@Test
	@MelmeTixTest(order=22, nPoints=1)
	public void testCountChars3() {
		setup12();
		int result = s2.letterCount('x');
		String msg = "Incorrect number of 'x' characters in " + t2 + ": ";
    	Assert.assertEquals(msg, 0, result);
	}
	

	/**
	 * AGAGCAT uses only the letters A, G, C and T and must report valid.
	 */
	@Test
	@MelmeTixTest(order=23, nPoints=1)
	public void testIsValid1() {
		setup12();
		boolean result = s2.isValid();
		String msg = t2 + " should be valid: ";
    	Assert.assertEquals(msg, true, result);
	}

	/**
	 * One X among otherwise accepted letters must make the whole strand invalid.
	 */
	@Test
	@MelmeTixTest(order=24, nPoints=1)
	public void testIsValid2() {
		String t = "AGAGXCAT";
		DNAStrand d = new DNAStrand(t);
		boolean result = d.isValid();
		String msg = "AGAGXCAT" + " should not be valid: ";
    	Assert.assertEquals(msg, false, result);
	}

	/**
	 * testMatch1 to testMatch4 cover the four ordered pairs expected to match (A-T, T-A, C-G,
	 * G-C). testMatch5 to testMatch7 cover a same-letter pair, an X against a valid letter, and
	 * two letters outside the set.
	 */
	@Test
	@MelmeTixTest(order=25, nPoints=1)
	public void testMatch1() {
		testMatch(true, 'A', 'T');
	}

	@Test
	@MelmeTixTest(order=26, nPoints=1)
	public void testMatch2() {
		testMatch(true, 'T', 'A');
	}

	@Test
	@MelmeTixTest(order=27, nPoints=1)
	public void testMatch3() {
		testMatch(true, 'C', 'G');
	}

	@Test
	@MelmeTixTest(order=28, nPoints=1)
	public void testMatch4() {
		testMatch(true, 'G', 'C');
	}

	@Test
	@MelmeTixTest(order=29, nPoints=1)
	public void testMatch5() {
		testMatch(false, 'A', 'A');
	}

	@Test
	@MelmeTixTest(order=30, nPoints=1)
	public void testMatch6() {
		testMatch(false, 'X', 'A');
	}

	@Test
	@MelmeTixTest(order=31, nPoints=1)
	public void testMatch7() {
		testMatch(false, 'X', 'Y');
	}

	/**
	 * Each count test first loads one setup, then runs a shared helper that reads the tables that
	 * setup filled. The 12 and 21 tests and the 34 and 43 tests exercise the same strands from
	 * both sides.
	 */
	@Test
	@MelmeTixTest(order=32, nPoints=1)
	public void testCountMatches12() {
		setup12();
		testCountMatches0Impl();
	}

	@Test
	@MelmeTixTest(order=33, nPoints=1)
	public void testCountMatchesRight12() {
		setup12();
		testCountMatchesRightImpl();
	}

	@Test
	@MelmeTixTest(order=34, nPoints=1)
	public void testCountMatchesLeft12() {
		setup12();
		testCountMatchesLeftImpl();
	}

	@Test
	@MelmeTixTest(order=35, nPoints=1)
	public void testCountMatches21() {
		setup21();
		testCountMatches0Impl();
	}

	@Test
	@MelmeTixTest(order=36, nPoints=1)
	public void testCountMatchesRight21() {
		setup21();
		testCountMatchesRightImpl();
	}

	@Test
	@MelmeTixTest(order=37, nPoints=1)
	public void testCountMatchesLeft21() {
		setup21();
		testCountMatchesLeftImpl();
	}

	@Test
	@MelmeTixTest(order=38, nPoints=1)
	public void testCountMatches34() {
		setup34();
		testCountMatches0Impl();
	}

	@Test
	@MelmeTixTest(order=39, nPoints=1)
	public void testCountMatchesRight34() {
		setup34();
		testCountMatchesRightImpl();
	}

	@Test
	@MelmeTixTest(order=40, nPoints=1)
	public void testCountMatchesLeft34() {
		setup34();
		testCountMatchesLeftImpl();
	}

	@Test
	@MelmeTixTest(order=40, nPoints=1)
	public void testCountMatches43() {
		setup43();
		testCountMatches0Impl();
	}

	@Test
	@MelmeTixTest(order=42, nPoints=1)
	public void testCountMatchesRight43() {
		setup43();
		testCountMatchesRightImpl();
	}

	@Test
	@MelmeTixTest(order=43, nPoints=1)
	public void testCountMatchesLeft43() {
		setup43();
		testCountMatchesLeftImpl();
	}

	/**
	 * Each max test compares findMaxPossibleMatches on the chosen pair against that setup's
	 * maxMatches.
	 */
	@Test
	@MelmeTixTest(order=43, nPoints=1)
	public void testMax12() {
		setup12();
		testMax();
	}

	@Test
	@MelmeTixTest(order=44, nPoints=1)
	public void testMax21() {
		setup21();
		testMax();
	}

	@Test
	@MelmeTixTest(order=45, nPoints=1)
	public void testMax34() {
		setup34();
		testMax();
	}

	@Test
	@MelmeTixTest(order=46, nPoints=1)
	public void testMax43() {
		setup43();
		testMax();
	}

	/**
	 * TCAT must map letter by letter to AGTA. The check compares the complement's toString output,
	 * so it depends on toString as well as on createComplement.
	 */
	@Test
	@MelmeTixTest(order=47, nPoints=1)
	public void testComp() {
		setup12();
		DNAStrand comp = s1.createComplement();
		String msg = "Complement of " + TEST_1 + " should be " + TEST_1_COMP;
		String result = comp.toString();
    	Assert.assertEquals(msg, TEST_1_COMP, result);
	}

	/**
	 * The local s1 shadows the field, so this test needs no setup. The 13-letter strand contains
	 * each of the four letters, so every mapping is exercised.
	 */
	@Test
	@MelmeTixTest(order=48, nPoints=1)
	public void testComp2() {
		DNAStrand s1 = new DNAStrand(TEST_4);
		DNAStrand comp = s1.createComplement();
		String msg = "Complement of " + TEST_4 + " should be " + TEST_4_COMP;
		String result = comp.toString();
    	Assert.assertEquals(msg, TEST_4_COMP, result);
	}

	/**
	 * The alignment tests all use setup21, so the receiver is AGAGCAT and the argument TCAT, the
	 * pair alignRight and alignLeft were built for. A negative argument to testAlignString means a
	 * left shift of that size.
	 */
	@Test
	@MelmeTixTest(order=49, nPoints=1)
	public void testChars0() {
		setup21();
		s1.findMatchesWithRightShift(s2, 0);
		testAlignString(0);
	}

	@Test
	@MelmeTixTest(order=50, nPoints=1)
	public void testCharsR1() {
		setup21();
		s1.findMatchesWithRightShift(s2, 1);
		testAlignString(1);
	}

	@Test
	@MelmeTixTest(order=51, nPoints=1)
	public void testCharsR2() {
		setup21();
		s1.findMatchesWithRightShift(s2, 2);
		testAlignString(2);
	}

	@Test
	@MelmeTixTest(order=52, nPoints=1)
	public void testCharsR3() {
		setup21();
		s1.findMatchesWithRightShift(s2, 3);
		testAlignString(3);
	}

	@Test
	@MelmeTixTest(order=53, nPoints=1)
	public void testCharsR4() {
		setup21();
		s1.findMatchesWithRightShift(s2, 4);
		testAlignString(4);
	}

	@Test
	@MelmeTixTest(order=54, nPoints=1)
	public void testCharsL1() {
		setup21();
		s1.findMatchesWithLeftShift(s2, 1);
		testAlignString(-1);
	}

	@Test
	@MelmeTixTest(order=55, nPoints=1)
	public void testCharsL2() {
		setup21();
		s1.findMatchesWithLeftShift(s2, 2);
		testAlignString(-2);
	}

	@Test
	@MelmeTixTest(order=56, nPoints=1)
	public void testCharsL3() {
		setup21();
		s1.findMatchesWithLeftShift(s2, 3);
		testAlignString(-3);
	}

	/**
	 * Decodes the signed shift. A negative value selects the left table and left method with its
	 * magnitude, so -2 reads alignLeft[2] and calls findMatchesWithLeftShift(s2, 2). Zero or more
	 * reads alignRight and calls the right method. The shift is negated before the message is
	 * built, so the message reports the magnitude.
	 */
	private void testAlignString(int shift) {
		String direction;
		String expected;
		String actual;
		if (shift < 0) {
			shift = -shift;
			direction = "left";
			expected = alignLeft[shift];
			actual = s1.findMatchesWithLeftShift(s2, shift);
		} else {
			direction = "right";
			expected = alignRight[shift];
			actual = s1.findMatchesWithRightShift(s2, shift);
		}
                    
    	String msg = "For " + t2 + " with " + t1 + " shifted " + direction + " by " + shift + ", matches should be " + expected + " ";
    	Assert.assertEquals(msg, expected, actual);
	}

	/**
	 * An empty strand is enough to call matches on. The caller chooses the expected result, which
	 * also selects whether the message says should or should not match.
	 */
	private void testMatch(boolean expected, char c1, char c2) {
		DNAStrand d = new DNAStrand("");
		boolean ret = d.matches(c1, c2);
		String msg;
		if (expected) {
			msg = c1 + " should match with " + c2 + ": ";
		} else {
			msg = c1 + " should not match with " + c2 + ": ";
		}
    	Assert.assertEquals(msg, expected, ret);
	}

	/**
	 * Reads s1, s2, t1, t2 and maxMatches, so a setup method must have run first.
	 */
	private void testMax() {
		int result = s1.findMaxPossibleMatches(s2);
		String msg = "Incorrect max matches for " + t1 + " and " + t2 + ": ";
    	Assert.assertEquals(msg, maxMatches, result);
	}

	/**
	 * Shift 0 is checked only through countMatchesWithRightShift against matchesRight[0]. The
	 * right and left loops start at 1, so this case is not repeated.
	 */
	private void testCountMatches0Impl() {
		int result = s1.countMatchesWithRightShift(s2, 0);
		checkCount(matchesRight[0], result, s1, s2, 0);
	}

	/**
	 * Walks right shifts from 1 to one less than matchesRight.length and stops at the first wrong
	 * count, because checkCount then asserts. With setup12 that is shifts 1 to 3, expecting 1, 0
	 * and 1.
	 */
	private void testCountMatchesRightImpl() {
		for (int shift = 1 ; shift < matchesRight.length; shift++) {
			int result = s1.countMatchesWithRightShift(s2, shift);
			checkCount(matchesRight[shift], result, s1, s2, shift);
		}
	}

	/**
	 * Same walk over left shifts. It passes the shift negated so checkCount words the message as a
	 * left shift. With setup12, left shift 2 must give 3.
	 */
	private void testCountMatchesLeftImpl() {
		for (int shift = 1 ; shift < matchesLeft.length; shift++) {
			int result = s1.countMatchesWithLeftShift(s2, shift);
			checkCount(matchesLeft[shift], result, s1, s2, -shift);
		}
	}

	/**
	 * Returns at once on a correct count, so the message is built only on failure. A shift of zero
	 * or more is reported as right, and a negative shift as left with its magnitude.
	 */
	private void checkCount(int expected, int actual, DNAStrand s1, DNAStrand other, int shift) {
		if (expected == actual) {
			return;
		}
		String msg = "";
		if (shift >= 0) {
			msg = "Incorrect number of matches for " + t1 + " with " + t2  + " shifted right by " + shift + ": ";
		} else {
			msg = "Incorrect number of matches for " + t1 + " with " + t2 + " shifted left by " + (-shift) + ": ";
		}
    	Assert.assertEquals(msg, expected, actual);
	}

    /**
     * Lists the differences between two modifier bit sets as sentences. A flag present only in
     * actual yields "should not be"; a flag present only in expected yields "should be". For
     * expected PUBLIC and actual PUBLIC | FINAL it returns "It should not be final. ". An empty
     * result means none of the compared flags differ.
     */
    public static String getModifierDiff(int expected, int actual) {
        String msg = "";
        if (Modifier.isStatic(expected) != Modifier.isStatic(actual)) {
            msg += "It should " + (Modifier.isStatic(actual) ? "not " : "") + "be static. ";
        }
        if (Modifier.isPublic(expected) != Modifier.isPublic(actual)) {
            msg += "It should " + (Modifier.isPublic(actual) ? "not " : "") + "be public. ";
        }
        if (Modifier.isProtected(expected) != Modifier.isProtected(actual)) {
            msg += "It should " + (Modifier.isProtected(actual) ? "not " : "") + "be protected. ";
        }
        if (Modifier.isPrivate(expected) != Modifier.isPrivate(actual)) {
            msg += "It should " + (Modifier.isPrivate(actual) ? "not " : "") + "be private. ";
        }
        if (Modifier.isFinal(expected) != Modifier.isFinal(actual)) {
            msg += "It should " + (Modifier.isFinal(actual) ? "not " : "") + "be final. ";
        }
        // Reflection also reports interfaces with the abstract bit set. So abstract is compared
        // only when both sides agree on interface, which keeps a single message for a single
        // difference.
        if (Modifier.isInterface(expected) != Modifier.isInterface(actual)) {
            msg += "It should " + (Modifier.isInterface(actual) ? "not " : "") + "be interface. ";
        } else if (Modifier.isAbstract(expected) != Modifier.isAbstract(actual)) {
            msg += "It should " + (Modifier.isAbstract(actual) ? "not " : "") + "be abstract. ";
        }
        return msg;
    }
    
    /**
     * Joins canonical type names, each followed by .class, with comma separators. String and int
     * give java.lang.String.class, int.class, and an empty array gives an empty string. Callers
     * strip the suffix again when quoting a signature in a message.
     */
    private static String getTypesList(Class<?>[] types) {
    	String list = "";
    	if (types.length > 0) {
    		list += types[0].getCanonicalName() + ".class";
    		for (int i = 1; i < types.length; ++i) {
    			list += ", " + types[i].getCanonicalName() + ".class";
    		}
    	}
    	return list;
    }

    /**
     * Fails with a message that names the expected package when the class cannot be loaded by its
     * full name.
     */
    @MelmeTixTest(order=0, nPoints=1) @Test
    public void testForClasses() throws Exception {
    	try {	
    		Class.forName("mini3.DNAStrand");
    	} catch (ClassNotFoundException e) {
    		Assert.fail("A class by the name of mini3.DNAStrand could not be found. Check case, spelling, and that you created your class in the right package.");
    	}
    }
    
    /**
     * Checks the declared shape of the class by reflection in a fixed order: class modifiers,
     * fields, the String constructor, extra constructors, each specified method's return type and
     * modifiers, then extra methods. The first failed assertion ends the test, so later parts are
     * checked only when earlier ones pass.
     */
    @MelmeTixTest(order=10, nPoints=1) @Test
    public void testMini3DNAStrand() throws Exception {
    	Class<?> cls;
    	try {
    		cls = Class.forName("mini3.DNAStrand");
    		// Only Modifier.PUBLIC alone is accepted. Adding final, abstract or any other flag
    		// makes the class fail.
    		Assert.assertTrue("The modifiers for class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, cls.getModifiers()), Modifier.PUBLIC == cls.getModifiers());
    	} catch (ClassNotFoundException e) {
    		Assert.fail("A class by the name of mini3.DNAStrand could not be found. Check case, spelling, and that you created your class in the right package.");
    	}
    	// Loaded again outside the try because the compiler cannot tell that Assert.fail always
    	// throws. Without this line, cls would not be definitely assigned after the catch.
    	cls = Class.forName("mini3.DNAStrand");
    	Arrays.asList(cls.getInterfaces());
		LinkedList<Field> fields = new LinkedList<Field>();
    	for (Field actual : Class.forName("mini3.DNAStrand").getDeclaredFields()) {
    		fields.add(actual);
    	}
    	// Every declared field, static or not, must be private or protected. A package-private
    	// field fails as well as a public one.
    	for (Field actual : fields) {
    		if (Modifier.isStatic(actual.getModifiers())) {
    			Assert.assertTrue(String.format("Field mini3.DNAStrand.%1$s is not in the specification. Any static fields you add should be private.", actual.getName()),
    					Modifier.isPrivate(actual.getModifiers()) || Modifier.isProtected(actual.getModifiers()));
    		} else {
	    		Assert.assertTrue("Instance variables must be private (or possibly protected). mini3.DNAStrand." + actual.getName() + " is not. The only public variables should be specified constants, which must be static and final.",
	    				Modifier.isPrivate(actual.getModifiers()) || Modifier.isProtected(actual.getModifiers()));
    		}
    	}
		List<Class<?>> exceptions;
		List<Class<?>> outlawedExceptions;
		// Both start as null for the same definite-assignment reason. When a lookup fails,
		// Assert.fail throws before either is dereferenced.
		Constructor<?> ctor = null;
		Method method = null;
    	try {
    		ctor = Class.forName("mini3.DNAStrand").getDeclaredConstructor(String.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a constructor in class mini3.DNAStrand taking 1 argument, having type java.lang.String.");
    	}
    	// Exact equality with Modifier.PUBLIC means a public constructor that carries any other
    	// flag also fails.
    	Assert.assertTrue("The modifiers for constructor mini3.DNAStrand(java.lang.String) are not correct. " + getModifierDiff(Modifier.PUBLIC, ctor.getModifiers()), Modifier.PUBLIC == ctor.getModifiers());
    	exceptions = Arrays.asList(ctor.getExceptionTypes());
    	// The outlawed list is empty, so a throws clause on its own never fails this loop. The
    	// same pattern repeats for each method below.
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires constructor mini3.DNAStrand(java.lang.String) to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
		// Collects every declared constructor and removes the specified one, so only additions
		// remain to be judged.
		LinkedList<Constructor<?>> ctors = new LinkedList<Constructor<?>>();
    	for (Constructor<?> actual : Class.forName("mini3.DNAStrand").getDeclaredConstructors()) {
    		ctors.add(actual);
    	}
    	try {
    		ctor = Class.forName("mini3.DNAStrand").getDeclaredConstructor(String.class);
    		ctors.remove(ctor);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	// An extra public constructor with parameters fails. An extra public no-argument
    	// constructor, or any non-public one, passes.
    	for (Constructor<?> actual : ctors) {
    		if (Modifier.isPublic(actual.getModifiers())) {
    			if (actual.getParameterTypes().length != 0) {
    				Assert.fail(String.format("Constructor %1$s(%2$s) is not in the specification. Any constructors you add should be private (or possibly protected).", actual.getName(), getTypesList(actual.getParameterTypes()).replaceAll(".class","")));
    			}
    		}
    	}
    	try {
    		// Each specified method is looked up by exact name and parameter types, then its
    		// return type and modifiers are checked. As with the constructor, only the plain
    		// public modifier set is accepted, so a static, final or synchronized version fails.
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("toString");
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a toString method in class mini3.DNAStrand taking 0 arguments.");
    	}
    	Assert.assertEquals("Your method toString() in class mini3.DNAStrand has the wrong return type.", String.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method toString() in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method toString() in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("length");
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a length method in class mini3.DNAStrand taking 0 arguments.");
    	}
    	Assert.assertEquals("Your method length() in class mini3.DNAStrand has the wrong return type.", int.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method length() in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method length() in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("matches", char.class, char.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a matches method in class mini3.DNAStrand taking 2 arguments, having types char, char.");
    	}
    	Assert.assertEquals("Your method matches(char, char) in class mini3.DNAStrand has the wrong return type.", boolean.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method matches(char, char) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method matches(char, char) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("isValid");
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a isValid method in class mini3.DNAStrand taking 0 arguments.");
    	}
    	Assert.assertEquals("Your method isValid() in class mini3.DNAStrand has the wrong return type.", boolean.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method isValid() in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method isValid() in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("letterCount", char.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a letterCount method in class mini3.DNAStrand taking 1 argument, having type char.");
    	}
    	Assert.assertEquals("Your method letterCount(char) in class mini3.DNAStrand has the wrong return type.", int.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method letterCount(char) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method letterCount(char) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("createComplement");
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a createComplement method in class mini3.DNAStrand taking 0 arguments.");
    	}
    	// The return type must be DNAStrand itself, compared by class identity.
    	Assert.assertEquals("Your method createComplement() in class mini3.DNAStrand has the wrong return type.", DNAStrand.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method createComplement() in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method createComplement() in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("findMaxPossibleMatches", DNAStrand.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a findMaxPossibleMatches method in class mini3.DNAStrand taking 1 argument, having type mini3.DNAStrand.");
    	}
    	Assert.assertEquals("Your method findMaxPossibleMatches(mini3.DNAStrand) in class mini3.DNAStrand has the wrong return type.", int.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method findMaxPossibleMatches(mini3.DNAStrand) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method findMaxPossibleMatches(mini3.DNAStrand) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("countMatchesWithRightShift", DNAStrand.class, int.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a countMatchesWithRightShift method in class mini3.DNAStrand taking 2 arguments, having types mini3.DNAStrand, int.");
    	}
    	Assert.assertEquals("Your method countMatchesWithRightShift(mini3.DNAStrand, int) in class mini3.DNAStrand has the wrong return type.", int.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method countMatchesWithRightShift(mini3.DNAStrand, int) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method countMatchesWithRightShift(mini3.DNAStrand, int) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("countMatchesWithLeftShift", DNAStrand.class, int.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a countMatchesWithLeftShift method in class mini3.DNAStrand taking 2 arguments, having types mini3.DNAStrand, int.");
    	}
    	Assert.assertEquals("Your method countMatchesWithLeftShift(mini3.DNAStrand, int) in class mini3.DNAStrand has the wrong return type.", int.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method countMatchesWithLeftShift(mini3.DNAStrand, int) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method countMatchesWithLeftShift(mini3.DNAStrand, int) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("findMatchesWithRightShift", DNAStrand.class, int.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a findMatchesWithRightShift method in class mini3.DNAStrand taking 2 arguments, having types mini3.DNAStrand, int.");
    	}
    	Assert.assertEquals("Your method findMatchesWithRightShift(mini3.DNAStrand, int) in class mini3.DNAStrand has the wrong return type.", String.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method findMatchesWithRightShift(mini3.DNAStrand, int) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method findMatchesWithRightShift(mini3.DNAStrand, int) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("findMatchesWithLeftShift", DNAStrand.class, int.class);
    	} catch (NoSuchMethodException e) {
    		Assert.fail("You need a findMatchesWithLeftShift method in class mini3.DNAStrand taking 2 arguments, having types mini3.DNAStrand, int.");
    	}
    	Assert.assertEquals("Your method findMatchesWithLeftShift(mini3.DNAStrand, int) in class mini3.DNAStrand has the wrong return type.", String.class, method.getReturnType());
    	Assert.assertTrue("The modifiers for method findMatchesWithLeftShift(mini3.DNAStrand, int) in class mini3.DNAStrand are not correct. " + getModifierDiff(Modifier.PUBLIC, method.getModifiers()), Modifier.PUBLIC == method.getModifiers());
    	exceptions = Arrays.asList(method.getExceptionTypes());
    	outlawedExceptions = Arrays.asList(new Class[] {});
    	for (Class<?> exception : exceptions) {
    		Assert.assertFalse("The specification requires method findMatchesWithLeftShift(mini3.DNAStrand, int) in class mini3.DNAStrand to handle and not throw " + exception.getName() + ".", outlawedExceptions.contains(exception));
    	}
		// Starts from every declared method and removes each specified one by name and parameter
		// types. Whatever is left is an addition to the specification.
		LinkedList<Method> methods = new LinkedList<Method>();
    	for (Method m : Class.forName("mini3.DNAStrand").getDeclaredMethods()) {
    		methods.add(m);
    	}
    	// These lookups repeat the ones above. A missing method is ignored here because the
    	// earlier check for it would already have ended the test with a failure.
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("toString");
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("length");
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("matches", char.class, char.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("isValid");
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("letterCount", char.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("createComplement");
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("findMaxPossibleMatches", DNAStrand.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("countMatchesWithRightShift", DNAStrand.class, int.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("countMatchesWithLeftShift", DNAStrand.class, int.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("findMatchesWithRightShift", DNAStrand.class, int.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	try {
    		method = Class.forName("mini3.DNAStrand").getDeclaredMethod("findMatchesWithLeftShift", DNAStrand.class, int.class);
    		methods.remove(method);
    	} catch (NoSuchMethodException e) {
    		// This is part of checking for extra ctors and methods
    	}
    	// A leftover method fails unless it is a bridge method, private, protected or named main.
    	// A package-private helper therefore fails too.
    	for (Method m : methods) {
    		if (!m.isBridge() && !Modifier.isPrivate(m.getModifiers()) && !Modifier.isProtected(m.getModifiers()) && !m.getName().equals("main")) {
    			Assert.fail(String.format("Method mini3.DNAStrand.%1$s(%2$s) is not in the specification. Any methods you add should be private (or possibly protected).", m.getName(), getTypesList(m.getParameterTypes()).replaceAll(".class","")));
    		}
    	}
    }
}
