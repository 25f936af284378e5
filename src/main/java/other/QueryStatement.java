/*
 * Prints the header for one query result from whichever fields of the given Covid19 are set: a
 * line naming the continent, country, date and range, then column titles chosen by whether a date
 * and a nonzero time scope are present.
 */
package other;

import dao.Covid19;

import java.text.SimpleDateFormat;

public class QueryStatement {

	public void title(Covid19 forQuery) {
		// 搜尋名稱清單
		if (forQuery.getContinent() != null) {
			System.out.print("\t洲際名稱 : " + forQuery.getContinent() + "\t");
		}
		if (forQuery.getCountry() != null) {
			System.out.print("國家名稱 : " + forQuery.getCountry() + "\t");

		}
		if (forQuery.getDaterep() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String date = sdf.format(forQuery.getDaterep());
			System.out.print("查詢日期 : " + date + "\t");
		}

		// 如果為查詢累計資料，則輸出查詢區間
		if (forQuery.getTimeScope() != 0) {
			System.out.println("查詢範圍 : " + forQuery.getTimeScope() + "天");
		}
		System.out.println("\n\t=======================================");
		if (forQuery.getDaterep() != null) {
			System.out.print("日期");
			if (forQuery.getTimeScope() != 0) {
			    System.out.println("\t\t確診數\t\t死亡數\t至此日總確診數\t\t至此日總死亡數");
			} else {
			    System.out.println("\t\t單日確診數\t單日死亡數\t  至此日總確診數\t至此日總死亡數");
			}
		} else {
		    System.out.println("\t\t總確診數\t  總死亡數");
		}
		System.out.println("\t--------------------------------------");

	}
}
