/*
 * Stand-in for the student's solution of mini3, laid out as the student's project
 * (src/mini3/DNAStrand.java), so that SpecChecker has a class to check and a file to zip.
 */
package mini3;

/**
 * A strand of DNA given as a string of the letters A, C, G and T.
 */
public class DNAStrand {

	private String data;

	/**
	 * Constructs a strand from the given letters.
	 * @param givenData the strand's letters
	 */
	public DNAStrand(String givenData) {
		data = givenData;
	}

	/**
	 * @return the strand's letters
	 */
	public String toString() {
		return data;
	}

	/**
	 * @return the number of letters in the strand
	 */
	public int length() {
		return data.length();
	}

	/**
	 * Tells whether two letters pair: A with T and C with G.
	 * @param c1 first letter
	 * @param c2 second letter
	 * @return true for A-T, T-A, C-G and G-C only
	 */
	public boolean matches(char c1, char c2) {
		return (c1 == 'A' && c2 == 'T') || (c1 == 'T' && c2 == 'A')
				|| (c1 == 'C' && c2 == 'G') || (c1 == 'G' && c2 == 'C');
	}

	/**
	 * @return true if the strand holds only the letters A, C, G and T
	 */
	public boolean isValid() {
		for (int i = 0; i < data.length(); i++) {
			if ("ACGT".indexOf(data.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param c letter to count
	 * @return how often the letter occurs in the strand
	 */
	public int letterCount(char c) {
		int count = 0;
		for (int i = 0; i < data.length(); i++) {
			if (data.charAt(i) == c) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return a new strand in which A and T swap and C and G swap
	 */
	public DNAStrand createComplement() {
		String result = "";
		for (int i = 0; i < data.length(); i++) {
			result += "TGCA".charAt("ACGT".indexOf(data.charAt(i)));
		}
		return new DNAStrand(result);
	}

	/**
	 * @param other strand to pair with
	 * @return the largest number of pairs over every right shift and left shift
	 */
	public int findMaxPossibleMatches(DNAStrand other) {
		int max = 0;
		for (int shift = 0; shift < data.length(); shift++) {
			max = Math.max(max, countMatchesWithRightShift(other, shift));
		}
		for (int shift = 1; shift < other.length(); shift++) {
			max = Math.max(max, countMatchesWithLeftShift(other, shift));
		}
		return max;
	}

	/**
	 * Pairs this strand's letter i+shift with the other's letter i.
	 * @param other strand to pair with
	 * @param shift shift of the other strand to the right
	 * @return the number of letters that pair
	 */
	public int countMatchesWithRightShift(DNAStrand other, int shift) {
		return countUppercase(findMatchesWithRightShift(other, shift));
	}

	/**
	 * Pairs this strand's letter i with the other's letter i+shift.
	 * @param other strand to pair with
	 * @param shift shift of the other strand to the left
	 * @return the number of letters that pair
	 */
	public int countMatchesWithLeftShift(DNAStrand other, int shift) {
		return countUppercase(findMatchesWithLeftShift(other, shift));
	}

	/**
	 * Pairs this strand's letter i+shift with the other's letter i.
	 * @param other strand to pair with
	 * @param shift shift of the other strand to the right
	 * @return this strand's letters, uppercase where they pair and lowercase elsewhere
	 */
	public String findMatchesWithRightShift(DNAStrand other, int shift) {
		return findMatches(other, -shift);
	}

	/**
	 * Pairs this strand's letter i with the other's letter i+shift.
	 * @param other strand to pair with
	 * @param shift shift of the other strand to the left
	 * @return this strand's letters, uppercase where they pair and lowercase elsewhere
	 */
	public String findMatchesWithLeftShift(DNAStrand other, int shift) {
		return findMatches(other, shift);
	}

	/**
	 * Pairs this strand's letter i with the other's letter i+offset.
	 */
	private String findMatches(DNAStrand other, int offset) {
		String result = "";
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			int j = i + offset;
			if (j >= 0 && j < other.length() && matches(c, other.data.charAt(j))) {
				result += Character.toUpperCase(c);
			} else {
				result += Character.toLowerCase(c);
			}
		}
		return result;
	}

	private static int countUppercase(String s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isUpperCase(s.charAt(i))) {
				count++;
			}
		}
		return count;
	}
}
