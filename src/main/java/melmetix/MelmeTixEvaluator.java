package melmetix;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Runs the JUnit 4 tests of a specification class and scores them by their MelmeTixTest
 * annotations.
 */
public class MelmeTixEvaluator {

	// Prevent instantiation and subclassing
	private MelmeTixEvaluator() { }

    /**
     * Runs the specification's tests with MelmeTix#noExit installed and returns the evaluation
     * string. A test earns its nPoints only when it ran and passed.
     * @param spec class holding JUnit 4 tests marked with MelmeTixTest
     * @param verbosity 0 for the summary sentence alone; above 0 a line for each failed test,
     * in MelmeTixTest order, comes before it
     * @return test evaluation string
     * @see MelmeTix#test(Class, int)
     */
    public static String evaluateTests(Class<?> spec, int verbosity) {
        // A class named in the spec's method signatures that can't be found throws
        // NoClassDefFoundError here, before any test runs.
        final Map<String, MelmeTixTest> annotations = new HashMap<String, MelmeTixTest>();
        int total = 0;
        for (Method m : spec.getDeclaredMethods()) {
        	MelmeTixTest t = m.getAnnotation(MelmeTixTest.class);
        	if (t != null) {
        		annotations.put(m.getName(), t);
        		total += t.nPoints();
        	}
        }

        final Set<String> notPassed = new HashSet<String>();
        final Set<String> passed = new HashSet<String>();
        final List<Failure> failures = new ArrayList<Failure>();
        JUnitCore core = new JUnitCore();
        core.addListener(new RunListener() {
        	@Override
        	public void testFailure(Failure failure) {
        		notPassed.add(failure.getDescription().getMethodName());
        		failures.add(failure);
        	}
        	@Override
        	public void testAssumptionFailure(Failure failure) {
        		notPassed.add(failure.getDescription().getMethodName());
        	}
        	@Override
        	public void testFinished(Description description) {
        		if (!notPassed.contains(description.getMethodName())) {
        			passed.add(description.getMethodName());
        		}
        	}
        });
        // Checked code that calls System.exit() fails its test instead of ending the checker.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(MelmeTix.noExit);
        try {
        	core.run(spec);
        } finally {
        	System.setSecurityManager(previous);
        }

        int earned = 0;
        for (String name : passed) {
        	if (annotations.containsKey(name)) {
        		earned += annotations.get(name).nPoints();
        	}
        }
        String report = "";
        if (verbosity > 0) {
        	// A failure without MelmeTixTest, such as initializationError, is listed first.
        	Collections.sort(failures, new Comparator<Failure>() {
        		@Override
        		public int compare(Failure a, Failure b) {
        			return Integer.compare(order(a), order(b));
        		}
        		private int order(Failure f) {
        			MelmeTixTest t = annotations.get(f.getDescription().getMethodName());
        			return t == null ? Integer.MIN_VALUE : t.order();
        		}
        	});
        	for (Failure f : failures) {
        		report += "Failed " + f.getTestHeader() + ": " + f.getMessage() + "\n";
        	}
        }
        return report + "Your code earned " + earned + "/" + total + " points.";
    }
}
