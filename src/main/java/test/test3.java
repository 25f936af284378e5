/*
 * Parses a nine-digit numeric string with Integer.valueOf and prints the value.
 */
package test;

import java.text.SimpleDateFormat;

public class test3 {

	public static void main(String[] args) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		//格式化日期
		String s = "123456789";
		Integer i = Integer.valueOf(s);
		System.out.println(i);
	}
	
}
