/*
 * Prints numbered name lists: countries as a padded grid of four per row, and continents one per
 * line.
 */
package printList;

import java.util.List;

public class ListPrint {
	public void listPrinter(List<String> anyList) {
		System.out.println("\n\n\n\t\t========國家名稱列表========");
		String spaceS = " ";
		int counter = 0;
		int j = 1;
		for(String string : anyList) {
			// Pads to 35 columns, or 34 from index 10 on to absorb the extra digit; longer names
			// get no padding.
			int spaceI = 35;
			if (j >= 10) {
				spaceI = 34;
			}
			int length = string.length();
			spaceI = spaceI - length;
				for (int i = 0; i < spaceI; i ++) {
					string = string.concat(spaceS);
				}
			// Entries one to three stay on the current line, and the fourth ends it and resets the
			// counter.
			if(counter < 3) {
				System.out.print(j + "." + string);
				counter ++;
			} else {
				System.out.println(j +"." + string);
				counter = 0;
			}
			j ++;
		}
		System.out.println("");
		System.out.println("\t\t========國家名稱列表========");
	}
	
	public void continentPrinter(List<String> continentList) {
		System.out.println("\t\t========洲際名稱列表========");
		int i = 1;
		for (String string : continentList) {
			System.out.println("\t\t" + i + "."+ string);
			i++;
		}
		System.out.println();
		System.out.println("\t\t========洲際名稱列表========");
	}
	
}
