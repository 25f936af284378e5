/*
 * Loads daily COVID-19 rows (date, cases, deaths, country, continent) from the cotest2 table or
 * from a CSV file into lists of Covid19 objects, and writes CSV-derived rows back to that table in
 * one transaction. Only covid19list and insertNewDataTODB touch the database; every other method
 * works on a Covid19 list the caller has already loaded and passes in. Rows whose country is
 * "World" are treated as the global series for the latest date and the home totals. customizeQuery
 * is the main query path: it picks matching rows, orders them with sortDate, and asks sumATQDate
 * and sumToQDate for per-day and cumulative totals. Results are printed to standard output, and
 * customizeQuery also fills a caller-supplied export list.
 */
package dao;

import db.CsvIo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.csv.CSVRecord;

import other.QueryStatement;
import other.StringEdite;

public class JDBCDAO {
	/**
	 * Each database method opens and closes its own connection from this source inside
	 * try-with-resources, so no connection is held between calls.
	 */
	DataSource ds;
	
	public JDBCDAO(DataSource ds) {
		this.ds = ds;
	}
	
	/**
	 * On SQLException the stack trace is printed and the rows read so far are returned, so a
	 * failure gives a short or empty list instead of an exception.
	 */
	public List<Covid19> covid19list(){		
		List<Covid19> covidList = new ArrayList<>();
		try(Connection conn = ds.getConnection();){
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select * from cotest2");
			while(rs.next()) {
				Covid19 covid = new Covid19();
				java.sql.Date sqlDate = rs.getDate("daterep");
				// java.sql.Date extends java.util.Date, so this is a plain assignment; a NULL
				// column leaves daterep null, which later date comparisons would dereference.
				Date jDate = sqlDate;
				covid.setDaterep(jDate);
				covid.setCases(rs.getDouble("cases"));
				covid.setDeaths(rs.getDouble("deaths"));
				covid.setCountry(rs.getString("country"));
				covid.setContinent(rs.getNString("continent"));
				covidList.add(covid);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}	
		return covidList;
	}
	
	/**
	 * return contry List, use continent to find
	 */
	
	public List<String> countryInContinentList(List<Covid19> covid19list, String scannerNext) {
		// The empty-string seed is removed at the end, so an empty country name is never added.
		// Example: rows (A,Asia),(B,Asia),(A,Asia),(C,Europe) with "Asia" give [A,B] in first-seen
		// order. A row with a null continent throws NullPointerException.
		List<String> countryList = new ArrayList<>();
		countryList.add("");
		for (int i = 0; i < covid19list.size(); i++) {
			String country = covid19list.get(i).getCountry();
			String continent = covid19list.get(i).getContinent();
			if (continent.equals(scannerNext)) {
				if (countryList.contains(country)) {
					continue;
				} else {
					countryList.add(country);
				}
			}
		}
		// remove(int) drops the seed by index, not by value.
		countryList.remove(0);
		return countryList;
	}
	
	public Date latestDateinDB(List<Covid19> covid19list) throws Exception {
		Date latestDate;
		long dateLong;
		Long dateLong2;
		try {
			// The start value is the first row's date whatever its country, so it stays the result
			// if it is later than every "World" row. An empty list makes get(0) throw, which is
			// rethrown as a plain checked Exception.
			latestDate = covid19list.get(0).getDaterep();
			dateLong = latestDate.getTime();
			for (int i = 0; i < covid19list.size(); i++) {
				if (covid19list.get(i).getCountry().equals("World")) {
					Date daterep = covid19list.get(i).getDaterep();
					dateLong2 = daterep.getTime();
					// The strict comparison keeps the earliest-found row among rows with the same
					// timestamp.
					if (dateLong2 > (dateLong)) {
						latestDate = daterep;
						dateLong = dateLong2;
					}
				}
			}
			return latestDate;
		} catch(IndexOutOfBoundsException e) {
			throw new Exception("無資料");
		}
	}
	
	/**
	 * Each "World" row's values are cast to int before adding, so 12.7 cases count as 12.
	 * latestDateinDB runs after the sums and throws on an empty list.
	 */
	public void totoalOnHome(List<Covid19> covid19list) throws Exception {
		int sumCases = 0;
		int sumDeaths = 0;
		for (int i = 0; i < covid19list.size(); i++) {
			if (covid19list.get(i).getCountry().equals("World")) {
				double cases = covid19list.get(i).getCases();
				sumCases += (int) cases;
				double deaths = covid19list.get(i).getDeaths();
				sumDeaths += (int)deaths;
			}
		}
		Date latestDate = latestDateinDB(covid19list);
		String casesSumString = new StringEdite().every4AddNod(sumCases);
		String deathsSumString = new StringEdite().every4AddNod(sumDeaths);
		System.out.println("目前資料最新日期為 : " + latestDate + " 確診總數 : " + casesSumString + " 死亡總數 : " + deathsSumString);
	}

	public List<String> continentList(List<Covid19> covid19list) {
		List<String> covid19ContinentList = new ArrayList<>();
		// The first row seeds the list, so an empty input throws IndexOutOfBoundsException; the
		// loop still starts at 0, but the first row is then already present and skipped.
		covid19ContinentList.add(covid19list.get(0).getContinent()); // 將第一筆的洲別加入covid19ContinentList
		for (int i = 0; i < covid19list.size(); i++) {
			String continent = covid19list.get(i).getContinent();
			if (covid19ContinentList.contains(continent)) {
				continue;
			} else {
				covid19ContinentList.add(continent);
			}
		}
		return covid19ContinentList;
	}
	
	/**
	 * Same empty-string seed as countryInContinentList, over every row. The jdbcDao argument is
	 * not used. ArrayList.contains makes the cost rows times distinct countries, and sumToQDate
	 * and sumATQDate rebuild this list on every call.
	 */
	public List<String> allCountryList(List<Covid19> covid19list, JDBCDAO jdbcDao){
		List<String> allCountryList = new ArrayList<>();
		allCountryList.add("");
		for(Covid19 covid19:covid19list) {
			String country = covid19.getCountry();
			if(!allCountryList.contains(country))
				allCountryList.add(country);
		}
		allCountryList.remove(0);
		return allCountryList;		
	}
	
	public void quickQuery(Covid19 forQuery, List<Covid19> covid19list, JDBCDAO jdbcdao) throws Exception {
		QueryStatement qStmt =  new QueryStatement();
		Date latestDate = jdbcdao.latestDateinDB(covid19list);
		StringEdite stringEdite = new StringEdite();
		String country = forQuery.getCountry();
		// Overwrites the caller's forQuery: the scope becomes 7 days ending at the latest "World"
		// date.
		forQuery.setTimeScope(7);
		forQuery.setDaterep(latestDate);
		int timeScope = forQuery.getTimeScope();
		// 24 * 60 * 60 * 1000 milliseconds per day.
		long day = 86400000; //Date.getTime()為 long, 一 day -> ms的轉換		
		long setTime = forQuery.getDaterep().getTime();
		// Subtracting (7 - 1) days with both bounds inclusive gives seven dates: day D-6 through
		// day D.
		long qTime = setTime - ((timeScope - 1)*day);
		int sumCases = 0;
		int sumDeaths = 0;
		qStmt.title(forQuery);
		for (Covid19 covid19 : covid19list) {
			Date daterep = covid19.getDaterep();
			String country2 = covid19.getCountry();
			long time = daterep.getTime();
			if (country2.equals(country)) {
				double cases1 = covid19.getCases();
				double deaths1 = covid19.getDeaths();
				// The totals include every row of the country, not just the printed window.
				// Compound assignment with a double truncates the running total, so 3 + 0.5 stays
				// 3.
				sumCases += cases1;
				sumDeaths += deaths1;
				if(time<=setTime && time >= qTime) {
					int iCases = (int)cases1;
					int iDeaths = (int)deaths1;
					String cases = stringEdite.every4AddNod(iCases);
					String deaths = stringEdite.every4AddNod(iDeaths);
					System.out.println(daterep + "\t" + cases + "\t"+ deaths);
				}
			}
		}
		System.out.println("===================================");
		String sumCasesS = stringEdite.every4AddNod(sumCases);
		String sumDeathsS = stringEdite.every4AddNod(sumDeaths);
		System.out.println("總確診數 : " + sumCasesS + "\t總死亡數 : " + sumDeathsS);
	}
	
	/**
	 *  CSV -> List , 給予所有要更新到db的cvsRecords
	*/
	public List<Covid19> nDataObjList(List<Covid19> covid19list, JDBCDAO jdbcDao, List<CSVRecord> insertData) throws Exception {
		CSVRecord results; 
		// Empty input throws instead of returning an empty list, so callers must catch it before
		// calling insertNewDataTODB. covid19list and jdbcDao are not used.
		if(!insertData.isEmpty()) {
			new CsvIo();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			List<Covid19> insertList = new ArrayList<>();
			for (CSVRecord csvRecord : insertData) {
				Covid19 covid = new Covid19();
				results = csvRecord;
				// Needs a header with date, cases, deaths, country and continent columns; a
				// malformed date or number throws and aborts the whole conversion.
				Date jDate = sdf.parse(results.get("date"));
				covid.setDaterep(jDate);
				covid.setCases(Double.parseDouble(results.get("cases")));
				covid.setDeaths(Double.parseDouble(results.get("deaths")));
				covid.setCountry(results.get("country"));
				covid.setContinent(results.get("continent"));			
				insertList.add(covid);
			}
			return insertList;
		}else {
			throw new Exception("無需要更新的資料");
		}
	}

	/**
	 * Insert new object into DB
	 */
	public void insertNewDataTODB(List<Covid19> insertList, JDBCDAO jdbcDao) {
		if (!insertList.isEmpty()) {
			// i is one more than the rows added so far. It reaches 50 after the 49th row, so the
			// first batch sends 49 rows and each later batch sends 50 (rows 50 to 99, and so on).
			int i = 1;
			try (Connection conn = ds.getConnection()) {
				try {
					// With auto-commit off, every batch becomes durable together at commit, and a
					// rollback undoes batches already executed.
					conn.setAutoCommit(false);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// Values are positional, so the table's columns must be date, cases, deaths,
					// country, continent in that order. The date is sent as a yyyy-MM-dd string,
					// so time of day is dropped.
					PreparedStatement pstmt = conn.prepareStatement("insert into cotest2 values(to_date(?,'yyyy-MM-dd'),?,?,?,?)");
					for (Covid19 covid : insertList) {
						Date daterep = covid.getDaterep();
						String fDate = sdf.format(daterep);
						pstmt.setString(1, fDate);
						pstmt.setDouble(2, covid.getCases());
						pstmt.setDouble(3, covid.getDeaths());
						pstmt.setString(4, covid.getCountry());
						pstmt.setString(5, covid.getContinent());
						pstmt.addBatch(); // 新增至一批中
						pstmt.clearParameters();
						i += 1;
						if (i % 50 == 0) {
							pstmt.executeBatch(); // 執行一批
							pstmt.clearBatch();
						}
					}
					// Sends the rows that did not fill a batch of 50.
					pstmt.executeBatch(); // 執行最後一批，其中數量非為50
					System.out.println("新增" + insertList.size() + "筆資料");
					conn.commit();
				} catch (SQLException sqlError) {
					sqlError.printStackTrace();
					System.out.println("新增第" + i + "筆資料時出錯");
					conn.rollback();
				} catch (Exception ex) {
					System.out.println("資料庫無檔案，請重新確認");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("無可更新資料");
		}
	}
	
	
	/**
	 * CSV檔 -> List
	 */
	public List<Covid19> allDataList(String file) throws Exception {
		// Same column mapping as nDataObjList, but the records come from the given file path. The
		// counter always ends equal to the list size.
		CsvIo csvIo = new CsvIo();
		csvIo.setPath(file);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<CSVRecord> csvRecords = csvIo.csvRecords();
		List<Covid19> allDataList = new ArrayList<>();
		CSVRecord results;
		int counter = 0;
		for (int i = 0; i < csvRecords.size(); i++) {
			Covid19 covid = new Covid19();
			results = csvRecords.get(i);
			Date listD = sdf.parse(results.get("date"));
			covid.setDaterep(listD);
			covid.setCases(Double.parseDouble(results.get("cases")));
			covid.setDeaths(Double.parseDouble(results.get("deaths")));
			covid.setCountry(results.get("country"));
			covid.setContinent(results.get("continent"));
			allDataList.add(covid);
			counter ++;
		}
		System.out.println("總共有" + counter + "筆資料");
		return allDataList;
	}
	
	/**
 * customize query : sort Date lists, use forExport to indicate the final result
 * 
 */
	public void customizeQuery(Covid19 forQuery,
			List<Covid19> covid19list, JDBCDAO jdbcDao, List<Covid19> forExport) {
		// There are three modes. With no date, it totals the whole period. With a date and a time
		// scope of 0, it prints that day's sum and the cumulative sum to that day. With a non-zero
		// scope, it prints one line per date in the window and adds an export row for each.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		StringEdite stringEdite = new StringEdite();
		List<Covid19> tempCovidList = new ArrayList<>();
		int sumCases = 0;
		int sumDeaths = 0;
		List<String> forDate = new ArrayList<>();
		QueryStatement qStmt = new QueryStatement();
		qStmt.title(forQuery);
		String qString = null; // continent | country
		boolean  con1 = false; // 對應 continent
		boolean  con2 = false;
		// A set continent takes priority over the country. If both are null, qString is null and
		// nothing matches; a row with a null target throws NullPointerException.
		if(forQuery.getContinent() != null) {
			con1 = true;
			qString = forQuery.getContinent();
		}else {			
			qString = forQuery.getCountry();
		}
		if(forQuery.getDaterep() != null) {
			Date qDate = forQuery.getDaterep();
			String fQDate = sdf.format(qDate);
			if(forQuery.getTimeScope() != 0) {
				long day = 86400000; //Date.getTime()為 long, 一 day -> ms的轉換
				long qTime = qDate.getTime();				
				for(Covid19 covid19:covid19list) {
					String target = null;
					if(con1) {
						target = covid19.getContinent();
					}else {
						target = covid19.getCountry();
					}
					if(target.equals(qString)) {
						Date date = covid19.getDaterep();
						String fDate = sdf.format(date);
						int tS = forQuery.getTimeScope();
						// day is a long, so the product is computed in long. With scope 3 the
						// window is qDate to qDate+3 days inclusive, up to four dates; with scope
						// -3 it is qDate-3 days to qDate.
						long scopeTime = qTime + (tS*day);
						long dTime = date.getTime();
						// Only the first row for each calendar day is kept, so for a continent one
						// country's row stands for the date; the real totals come from sumATQDate.
						if(!forDate.contains(fDate)) {
							if(tS>0) {
								if(dTime>=qTime && dTime<=scopeTime) {
									forDate.add(fDate);
									tempCovidList.add(covid19);
								}
							}else {
								if(dTime<=qTime && dTime>=scopeTime) {
									forDate.add(fDate);
									tempCovidList.add(covid19);
								}
							}							
						}						
					}		
				}
				List<Covid19> sortDate = sortDate(tempCovidList); // sorting date
				for(Covid19 covid19:sortDate) {
					Covid19 covid19FE = new Covid19();
					// Each call rescans the whole list for every date in the window.
					String[] sTQ = jdbcDao.sumToQDate(qString, covid19.getDaterep(), covid19list, jdbcDao);
					String[] sATQ = jdbcDao.sumATQDate(qString, covid19.getDaterep(), covid19list, jdbcDao);
					covid19FE.setDaterep(covid19.getDaterep());
					// Indexes 2 and 3 hold plain numbers for export; indexes 0 and 1 are the
					// formatted forms used for printing.
					covid19FE.setCases(Double.parseDouble(sATQ[2]));
					covid19FE.setDeaths(Double.parseDouble(sATQ[3]));
					covid19FE.setTotalCases(Integer.parseInt(sTQ[2]));
					covid19FE.setTotalDeaths(Integer.parseInt((sTQ[3])));
					forExport.add(covid19FE);
					String fDate = sdf.format(covid19.getDaterep());
					System.out.println(stringEdite.lengthSetter(fDate) + stringEdite.lengthSetter(sATQ[0]) + stringEdite.lengthSetter(sATQ[1])
									 + stringEdite.lengthSetter(sTQ[0]) + stringEdite.lengthSetter(sTQ[1]));
				}
				// Returns here so the no-date branch below never runs for a dated query.
				return;
			}else {
				for(Covid19 covid19:covid19list) {
					String target = null;
					if(con1) {
						target = covid19.getContinent();
					}else {
						target = covid19.getCountry();
					}
					if(target.equals(qString)) {
						Date daterep = covid19.getDaterep();
						String fDate = sdf.format(daterep);
						// Dates are compared as yyyy-MM-dd strings, so rows from the same calendar
						// day match whatever their time.
						if(fDate.equals(fQDate)) {
							sumCases += (int) covid19.getCases();
							sumDeaths += (int) covid19.getDeaths();
						}
					}
				}
				String fSCases = stringEdite.every4AddNod(sumCases);
				String fSDeaths = stringEdite.every4AddNod(sumDeaths);
				String[] sTD = jdbcDao.sumToQDate(qString, qDate, covid19list, jdbcDao);
				System.out.println(stringEdite.lengthSetter(fQDate) + stringEdite.lengthSetter(fSCases)  + stringEdite.lengthSetter(fSDeaths) 
						+ stringEdite.lengthSetter(sTD[0]) + stringEdite.lengthSetter(sTD[1]));
				return ;
			}			
		}else {			
			// Without a date, every matching row is summed, and only the name and totals are
			// printed.
			for(Covid19 covid19:covid19list) {
				String target = null;
				if(con1) {
					target = covid19.getContinent();
				}else {
					target = covid19.getCountry();
				}
				if(target.equals(qString)) {
					sumCases += (int) covid19.getCases();
					sumDeaths += (int) covid19.getDeaths();
				}
			}
			String fSCases = stringEdite.every4AddNod(sumCases);
			String fSDeaths = stringEdite.every4AddNod(sumDeaths);
			System.out.println(stringEdite.lengthSetter(qString)+ stringEdite.lengthSetter(fSCases)  + stringEdite.lengthSetter(fSDeaths));
		}
	}
	
	
	/**
	 * return String[]
	 * [0] : sumToQ cases (&)sumToQ[2] : sumToQ_cases -> for export
	 * [1] : sumToQ death (&)sUmToQ[3] : sumToQCDeath -> for export
	 */
	public String[] sumToQDate(String qString, Date date, List<Covid19> covid19list, JDBCDAO jdbcDao) {
		// Treats qString as a country if any row has that country name, otherwise as a continent.
		// It sums rows dated at or before the given date, compared in milliseconds. Adding doubles
		// to int totals truncates the running sum.
		long time = date.getTime();
		StringEdite stringEdite = new StringEdite();
		String[] sTDLsit = new String[4];
		List<String> allCountryList = jdbcDao.allCountryList(covid19list, jdbcDao);
		int sumCases = 0;
		int sumDeaths = 0;
		if(allCountryList.contains(qString)) {
			for (int i = 0; i < covid19list.size(); i++) {
				Date daterep = covid19list.get(i).getDaterep();
				long daterepL = daterep.getTime();
				String country = covid19list.get(i).getCountry();
				if (qString.equals(country) && daterepL <= time){
					sumCases += covid19list.get(i).getCases();
					sumDeaths += covid19list.get(i).getDeaths();
				}
			}
		}else {
			for(int i=0;i<covid19list.size();i++) {
				Date daterep = covid19list.get(i).getDaterep();
				long daterepL = daterep.getTime();
				String continent = covid19list.get(i).getContinent();
				if (qString.equals(continent) && daterepL <= time) {
						sumCases += covid19list.get(i).getCases();
						sumDeaths += covid19list.get(i).getDeaths();
				}
			}
		}
		sTDLsit[0] = stringEdite.every4AddNod(sumCases);
		sTDLsit[1] = stringEdite.every4AddNod(sumDeaths);
		sTDLsit[2] = String.valueOf(sumCases);
		sTDLsit[3] = String.valueOf(sumDeaths);		
		return sTDLsit;
	}
	
	/**
	 *    for quertScope CASE
	 *    return String[]
	 *    [0] : sumAMQ cases add modifier  (&)   sumAMQ[2] : sumAMQCases
	 *    [1] : sumAMQ deaths add modifier (&)   sumAMQ[3] : sumAMQCDeaths
	 */
	public String[] sumATQDate(String qString, Date date, List<Covid19> covid19list, JDBCDAO jdbcDao) {
		// Uses the same country-or-continent choice as sumToQDate, but keeps only rows whose
		// yyyy-MM-dd day, in the default time zone, equals the given date's day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String fQDate = sdf.format(date);
		int sumCases = 0;
		int sumDeaths = 0;
		if(allCountryList(covid19list,jdbcDao).contains(qString)) {
			for (int i = 0; i < covid19list.size(); i++) {
				Date daterep = covid19list.get(i).getDaterep();
				String fDate = sdf.format(daterep);
				String country = covid19list.get(i).getCountry();
				if (qString.equals(country) && fDate.equals(fQDate)) {
					sumCases += covid19list.get(i).getCases();
					sumDeaths += covid19list.get(i).getDeaths();
				}
			}
		}else {
			for(int i=0;i<covid19list.size();i++) {
				Date daterep = covid19list.get(i).getDaterep();
				String fDate = sdf.format(daterep);
				String continent = covid19list.get(i).getContinent();
				if(qString.equals(continent) && fDate.equals(fQDate)) {
					sumCases += covid19list.get(i).getCases();
					sumDeaths += covid19list.get(i).getDeaths();
				}
			}
		}
		StringEdite stringEdite = new StringEdite();
		String[] sTDLsit = new String[4];
		sTDLsit[0] = stringEdite.every4AddNod(sumCases);
		sTDLsit[1] = stringEdite.every4AddNod(sumDeaths);
		sTDLsit[2] = String.valueOf(sumCases);
		sTDLsit[3] = String.valueOf(sumDeaths);
		return sTDLsit;
	}
	
	/**
	 * sort date
	 * sortedCovidList stores the sorted list
	 */
	public List<Covid19> sortDate(List<Covid19> covid19list){
		// Insertion sort, oldest first. Each element goes before the first sorted element with a
		// later date, or at the end. Equal dates keep input order. Example: dates 5, 3, 7, 3' give
		// [5], then [3,5], then [3,5,7], then [3,3',5,7]. The contains check skips the seeded
		// first element.
		List<Covid19> sortedCovidList = new ArrayList<>();
		if(covid19list.isEmpty()) {
			return sortedCovidList;
		}
		sortedCovidList.add(covid19list.get(0));
		for(int i=0;i<covid19list.size();i++) {
			Date daterep = covid19list.get(i).getDaterep();
			for(int j=0;j<sortedCovidList.size();j++) {
				Date sortedDaterep = sortedCovidList.get(j).getDaterep();
				if(daterep.before(sortedDaterep) && !sortedCovidList.contains(covid19list.get(i))) {
					sortedCovidList.add(j, covid19list.get(i));
					break;
				}else if((j+1) == sortedCovidList.size() && !sortedCovidList.contains(covid19list.get(i))) { // if date does not before -> add it to the last of the list
					sortedCovidList.add(covid19list.get(i));
					break;
				}
			}
		}
		return sortedCovidList;
	}
}
