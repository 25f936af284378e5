/*
 * Moves COVID-19 rows between a downloaded CSV file, an edited CSV copy and the cotest2 table, and
 * checks logins against user_test. downloadAndEdit fetches the source CSV, then points the shared
 * path field at it so csvRecords can read it, and writes a trimmed five-column copy. dataNIList
 * reads that edited copy to pick rows newer than the latest date jdbcDao reports. The export
 * methods write Covid19 lists as CSV, while updater and deleter change the cotest2 row matched by
 * date and country and inserter adds one, each in its own transaction.
 */
package db;

import dao.Covid19;
import dao.JDBCDAO;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

public class CsvIo {
	/**
	 * File that csvRecords reads; downloadAndEdit rewrites it twice, so its value depends on which
	 * methods ran last.
	 */
	private String path; 
	
	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
	
	/**
	 * Parses the whole file at path with the first row taken as column names, so records can be
	 * read by name, as with get("date"). Any failure while opening or reading is printed and then
	 * replaced by a generic Exception, so callers get either the full list or an exception.
	 */
	public List<CSVRecord> csvRecords() throws Exception {
		
		try (FileInputStream fis = new FileInputStream(getPath());
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);){
			CSVParser records = CSVFormat.EXCEL.withHeader().parse(br);
			return records.getRecords();
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException e1) {
			e1.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Reached only after one of the catch blocks ran, because the try block always returns.
		throw new Exception("Unknow error or exception");
	}
	
	/**
	 * A download failure returns before the edit step, so the edited file is only rebuilt from a
	 * complete download. The source URL comes from the covid19.source system property when set,
	 * else from the built-in default.
	 */
	public void downloadAndEdit() {
		//下載檔案並寫檔
		System.out.println("開始下載檔案");
		// Counts buffer reads, and a dot is printed every 1000 reads. Each read brings in at most
		// 1024 bytes, so a dot stands for at most about 1 MB.
		int count = 0;
		try(InputStream in = new URL(System.getProperty("covid19.source", "https://covid.ourworldindata.org/data/owid-covid-data.csv")).openStream();
				BufferedInputStream bin = new BufferedInputStream(in);
				FileOutputStream fout = new FileOutputStream("C:\\JavaWorkspace\\covid19\\csv/covid19_origin.csv")) {
			byte dataBuffer[] = new byte[1024]; // 建立Byte陣列
			int bytesRead; // 用於記錄讀進去的byte數
			while ((bytesRead = bin.read(dataBuffer, 0, 1024)) != -1) // 將輸入流讀進陣列直到完
			{
				fout.write(dataBuffer, 0, bytesRead); // 寫檔到covid19_origin.csv
				if(++count%1000 == 0) {
					System.out.println(".");
				}

			}
			System.out.println("下載檔案完成");
		}catch (IOException e) {
			e.printStackTrace();
			return;
		}
		//開始編譯
		System.out.println("開始編譯檔案");
		File editedfile = new File("C:\\JavaWorkspace\\covid19\\csv/covid19_edited.csv");
		// csvRecords reads from path, so path must name the raw download before the call below.
		setPath("C:\\JavaWorkspace\\covid19\\csv/covid19_origin.csv");
		
		try(Writer csvWriter = new PrintWriter(editedfile);
				CSVPrinter csvPrinter = CSVFormat.EXCEL.withHeader("date", 
								"cases", "deaths", "country", "continent").print(csvWriter);){
			
			List<CSVRecord> records = csvRecords();
			
			for (CSVRecord record : records) {
				String date = record.get("date");
				String cases = record.get("new_cases");
				// Blank daily counts are written as 0 instead of an empty cell.
				if(cases.equals("")) {
					cases = "0";
				}
				String deaths = record.get("new_deaths");
				if(deaths.equals("")) {
					deaths ="0";
				}
				String country = record.get("location");
				String contenint;
				// The World aggregate row gets "World" as its continent, other countries take the
				// continent cell, and International rows are dropped from the edited file.
				if(country.equals("World")) {
					contenint = country;
				}else if(country.equals("International")){
					continue;
				}else {
					contenint = record.get("continent");
				}
				
				csvPrinter.printRecord(date, cases, deaths, country, contenint);
			}
			// Set only after every row has been printed, so a failed edit leaves path on the raw
			// download.
			setPath("C:\\JavaWorkspace\\covid19\\csv/covid19_edited.csv");
			System.out.println("編譯完成");
			
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Returns the edited-file rows whose date is strictly after the latest date jdbcDao reports
	 * for covid19list; an empty covid19list throws instead of returning an empty list. Rows are
	 * compared one by one, so file order does not matter.
	 */
	public List<CSVRecord> dataNIList(List<Covid19> covid19list, JDBCDAO jdbcDao) throws Exception{
		if(!covid19list.isEmpty()) {
			Date latestDate = jdbcDao.latestDateinDB(covid19list);
			// 用編輯後的csv檔來回傳要update的資訊
			CsvIo csvio = new CsvIo();
			csvio.setPath("C:\\JavaWorkspace\\covid19\\csv/covid19_edited.csv");
			List<CSVRecord> records = csvio.csvRecords();
			// The first row's date is parsed and its result discarded, so an empty file or a
			// malformed first date makes the method throw before any filtering.
			String latestDatestr = records.get(0).get("date");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.parse(latestDatestr);
			
			List<CSVRecord> updates = new ArrayList<CSVRecord>();
			int counter = 0;
			for(int i = 0; i < records.size(); i++) {
				CSVRecord cRecord = records.get(i);
				String cRecordDate = cRecord.get("date");
				Date date = sdf.parse(cRecordDate);
				// Strictly after: a row on the same day as the latest stored date is skipped,
				// while one dated the next day is returned.
				if(date.after(latestDate)) {
					updates.add(cRecord);
					counter++;
				}
			}
			System.out.println("待更新筆數 : " + counter + "筆");
			return updates;
		}else {
			throw new Exception("無資料");
		}
	}
	
	/**
	 * Writes to a fixed customCSV.csv path, formatting dates with the caller's sdf. Daily cases
	 * and deaths are cast to int, while the totals are written as returned.
	 */
	public void exportQuery(List<Covid19> forExport, SimpleDateFormat sdf) {
		try(Writer csvWriter = new PrintWriter("C:\\JavaWorkspace\\covid19\\csv/customCSV.csv");
				CSVPrinter csvPrinter = CSVFormat.EXCEL.withHeader("date", 
						"cases", "deaths", "total_cases", "total_deaths").print(csvWriter);)
		{
			for(Covid19 covid19 : forExport) {
				String date = sdf.format(covid19.getDaterep());
				// The cast drops any fraction, for example 12.9 is written as 12.
				String cases= String.valueOf((int)covid19.getCases());
				String deaths = String.valueOf((int)covid19.getDeaths());
				String totalCase = String.valueOf(covid19.getTotalCases());
				String totalDeaths = String.valueOf(covid19.getTotalDeaths());
				csvPrinter.printRecord(date, cases, deaths, totalCase, totalDeaths);
			}
			System.out.println("匯出完成");
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes covid19list to the given file with the same five columns as the edited download,
	 * dates as yyyy-MM-dd and counts cast to int.
	 */
	public void exportDB(List<Covid19> covid19list, String file) {
		try(Writer csvWriter = new PrintWriter(file);
				CSVPrinter csvPrinter = CSVFormat.EXCEL.withHeader("date", 
						"cases", "deaths", "country", "continent").print(csvWriter);)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for(Covid19 covid19 : covid19list) {
				String date = sdf.format(covid19.getDaterep());
				int cases= (int)covid19.getCases();
				int deaths = (int)covid19.getDeaths();
				String country = covid19.getCountry();
				String continent = covid19.getContinent();

				csvPrinter.printRecord(date, cases, deaths, country, continent);
			}
			System.out.println("匯出完成");
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when user_test has a row with exactly this account and password. A SQLException
	 * is printed and turned into a generic Exception, so false means only that no row matched.
	 */
	public boolean userConfirm(DataSource ds, String useraccount, String userpwd) throws Exception {
		try (Connection conn = ds.getConnection();){
			String userConfirm = "select useraccount from user_test where useraccount=? and userpwd =? ";
			//預存搜尋字串
			PreparedStatement pstmt2 = conn.prepareStatement(userConfirm);
			//預存敘述語句送資料庫執行搜尋
			pstmt2.setString(1, useraccount);
			pstmt2.setString(2, userpwd);
			// Only whether a first row exists matters; the selected column is never read.
			ResultSet rs = pstmt2.executeQuery();
			
			//判斷結果集內容
			if(rs.next()) {
				return true;
			}else {
				return false;
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
		
		throw new Exception("unknow error or exception");
	}
	
	/**
	 * Sets cases and deaths on the cotest2 rows whose date and country match the given object.
	 * Autocommit is turned off, so the change takes effect only at commit, and a SQLException
	 * rolls it back.
	 */
	public void updater(Covid19 updateCovid19, DataSource ds) {
		try (Connection conn = ds.getConnection();){
			String statement = "update cotest2 set cases= ?"
					+ ",deaths = ? where daterep = to_date(?,'yyyy-MM-dd') and country=?";
			try {
				conn.setAutoCommit(false);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				PreparedStatement pstmt2 = conn.prepareStatement(statement);
				pstmt2.setDouble(1, updateCovid19.getCases());
				pstmt2.setDouble(2, updateCovid19.getDeaths());
				// The date is sent as yyyy-MM-dd text and turned back into a date by the SQL
				// to_date with the same pattern, so both sides must use this format.
				String fDate = sdf.format(updateCovid19.getDaterep());
				pstmt2.setString(3, fDate);
				String country = updateCovid19.getCountry();
				pstmt2.setString(4, country);
				pstmt2.executeUpdate();
				pstmt2.clearParameters();
				conn.commit();
				System.out.println("修改成功");
			}catch(SQLException e1) {
				e1.printStackTrace();
				conn.rollback();
			} catch(Exception e1) {
				
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the cotest2 rows matching the object's date and country in one transaction, rolling
	 * back on a SQLException during the delete.
	 */
	public void deleter(DataSource ds, Covid19 covid19) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try (Connection conn = ds.getConnection();){
			
			String statement = "delete from cotest2 where daterep = to_date(?,'yyyy-MM-dd') and country=?";
			try {
				conn.setAutoCommit(false);
				PreparedStatement pstmt2 = conn.prepareStatement(statement);
				String fDate = sdf.format(covid19.getDaterep());
				pstmt2.setString(1, fDate);
				pstmt2.setString(2, covid19.getCountry());
				pstmt2.executeUpdate();
				pstmt2.clearParameters();
				conn.commit();
				System.out.println("刪除成功");
			}catch(SQLException e1) {
				e1.printStackTrace();
				conn.rollback();
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void inserter(DataSource ds, Covid19 covid19) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try (Connection conn = ds.getConnection();){
			// The insert names no columns, so the five values must follow the table's column
			// order: date, cases, deaths, country, continent.
			String statement = "insert into cotest2 values(to_date(?,'yyyy-MM-dd'),?,?,?,?)";
			try {
				conn.setAutoCommit(false);
				PreparedStatement pstmt2 = conn.prepareStatement(statement);
				String fDate = sdf.format(covid19.getDaterep());
				pstmt2.setString(1, fDate);
				pstmt2.setDouble(2, covid19.getCases());
				pstmt2.setDouble(3, covid19.getDeaths());
				pstmt2.setString(4, covid19.getCountry());
				pstmt2.setString(5, covid19.getContinent());
				pstmt2.executeUpdate();
				pstmt2.clearParameters();
				conn.commit();
				System.out.println("新增成功");
			}catch(SQLException e1) {
				e1.printStackTrace();
				conn.rollback();
			}
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}

}
