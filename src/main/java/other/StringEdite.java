/*
 * Helpers that format numbers and strings for aligned console columns.
 */
package other;

public class StringEdite {
	/**
	 * 由右至左每四位數加入逗號
	 */
	public String every4AddNod(int number) {
		String aS = Integer.toString(number);
		int length = aS.length();
		// Inserting from the right keeps the positions further left valid: 123456789 becomes
		// 12345,6789, then 1,2345,6789.
		for (int j = 4; j < length; j = j + 4) {
			int i = length - j;
			aS = aS.substring(0, i).concat(",").concat(aS.substring(i)); 
		}
		return aS;
	}
	/**
	 * 以空白補足字串長度至16個字元
	 */
	public String lengthSetter(String numberS) {
		int length = numberS.length();
		// Adds 16 minus length spaces, so strings of 16 or more characters come back unchanged.
		for (int i = length; i <= 15; i++) {
			numberS = numberS.concat(" ");	
		}
			return numberS;
		}
	
}
