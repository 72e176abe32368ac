package melmetix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a specification test with its place in the report and its point value.
 * @see MelmeTixEvaluator#evaluateTests(Class, int)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MelmeTixTest {

    /**
     * @return position of the test in the report; failed tests are listed by it
     */
    int order();

    /**
     * @return points the test earns when it runs and passes
     */
    int nPoints();
}
