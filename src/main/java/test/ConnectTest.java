/*
 * Reads rows from a CSV file through ReadTest and inserts each one into the cotest table with one
 * reused prepared statement, then prints how many rows went in. Setting the path first rewrites
 * the file into an edited six-column copy, and the records are then read from that copy.
 */
package test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.csv.CSVRecord;

public interface ConnectTest {

	//用來做單元測試，與正式使用的架構不太相同，主要目的是從csv讀取資料並把資料放到資料庫
	public static void main(String[] args) {
		ReadTest rt = new ReadTest();
		rt.setPath("C:\\JavaWorkspace\\covid19/tescsv1.csv");
		try (Connection conn = rt.getDatasoure().getConnection();)
		{
		PreparedStatement pstmt = null;
		// The date text goes through to_date with a two-digit-year mask, so dateRep must be
		// written in year/month/day order.
		String sql = "insert into cotest values(to_date(?,'rr/mm/dd'),?,?,?,?,?)";
		pstmt=conn.prepareStatement(sql);
		List<CSVRecord> records = rt.csvRecords();
		int row = records.size();
		int act = 0;
		for (int i =0 ; i<row ; i++) {
			CSVRecord aRecord = records.get(i);
			String dateRep = aRecord.get("dateRep");
			int cases = (int)Integer.parseInt(aRecord.get("cases"));
			int deaths = (int)Integer.parseInt(aRecord.get("deaths"));
			String countriesAndTerritories = aRecord.get("countriesAndTerritories");
			String countryterritoryCode = aRecord.get("countryterritoryCode");
			String continentExp = aRecord.get("continentExp");
			pstmt.setString(1, dateRep);
			pstmt.setInt(2, cases);
			pstmt.setInt(3, deaths);
			pstmt.setString(4, countriesAndTerritories);
			pstmt.setString(5, countryterritoryCode);
			pstmt.setString(6, continentExp);
			int count = pstmt.executeUpdate();
			// A zero count throws, and the generic catch below prints it, which ends the loop at
			// that row without printing the total.
			if (count == 0) {
				throw new RuntimeException("update fail");
			}
			// Cleared so that no value from the previous row carries into the next insert.
			pstmt.clearParameters();
			act += 1;
		}
		System.out.println(act+"筆資料已被加入");
	} catch (SQLException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
}	
}
