package melmetix;

import org.junit.Assert;
import org.junit.Test;

/**
 * Fixture spec for the MelmeTix tests; its name keeps surefire from running it by itself.
 */
public class SampleSpec {

	@Test
	@MelmeTixTest(order=3, nPoints=2)
	public void passes() {
	}

	@Test
	@MelmeTixTest(order=2, nPoints=3)
	public void failsAssertion() {
		Assert.assertEquals("wrong sum", 4, 2 + 1);
	}

	@Test
	@MelmeTixTest(order=1, nPoints=5)
	public void callsExit() {
		System.exit(1);
	}
}
