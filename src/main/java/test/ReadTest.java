/*
 * Holds a CSV file path and a lazily built connection pool. Setting a path immediately copies the
 * file's six named columns into a fixed edited CSV. Once that copy is fully written, the path
 * switches to it, so later reads parse the copy. Reads load the whole file at once with the first
 * row as header, so callers fetch fields by column name.
 */
package test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.dbcp2.BasicDataSource;

public class ReadTest {

	//用來測試從檔案路徑讀取CSV的資料
	private String path;
	/**
	 * Null until the first getDatasoure call builds the pool.
	 */
	private DataSource datasoure;
	
	/**
	 * The path is stored before editer runs because editer reads its records from this path.
	 */
	public void setPath(String path) {
		this.path=path;
		editer();
	}
	public String getPath() {
		return path;
	}
	/**
	 * The pool is built on the first call and reused afterwards, with up to 50 connections. The
	 * system properties db.driver, db.url, db.user and db.password replace the Oracle defaults.
	 */
	public DataSource getDatasoure() {
		if (datasoure == null) {
			BasicDataSource ds = new BasicDataSource();
			ds.setDriverClassName(System.getProperty("db.driver", "oracle.jdbc.OracleDriver"));
			ds.setUrl(System.getProperty("db.url", "jdbc:oracle:thin:@//localhost:1521/xepdb1"));
			//要當心這邊要改成localhost
			ds.setUsername(System.getProperty("db.user", "test1"));
			ds.setPassword(System.getProperty("db.password", "DB_PASSWORD"));
			ds.setMaxTotal(50);
			ds.setMaxIdle(50);
			datasoure = ds;
		}
		return datasoure;
	}
	/**
	 * getRecords loads every row before the readers close, so the list stays usable afterwards.
	 * Any failure is printed and then signalled with a generic Exception.
	 */
	public List<CSVRecord> csvRecords() throws Exception {
		List<CSVRecord> results;
		try (
				FileInputStream  fr = new FileInputStream(getPath());
				InputStreamReader inR = new InputStreamReader(fr)			
					)
			{ 
			
			try (
				BufferedReader br = new BufferedReader(inR)
					)
				
			{
			CSVParser parser = CSVFormat.EXCEL.withHeader().parse(br);
			results = parser.getRecords(); 
			}
		return results;
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		throw new Exception("Unknow error or exception");
	}
	
	public void editer() {
		
		try {
			File file = new File("C:\\JavaWorkspace\\covid19/editedCSV.csv");
			List<CSVRecord> cp ;
			try (
					Writer wr = new PrintWriter(file);
					){
				
				try (
						CSVPrinter csvPrinter = CSVFormat.RFC4180.withHeader("dateRep","cases","deaths","countriesAndTerritories","countryterritoryCode","continentExp").print(wr);
						){
				// Reads from the path the caller set. A missing column makes CSVRecord.get throw;
				// the outer catch prints it and the path stays unchanged.
				cp = csvRecords();
				for (CSVRecord ss : cp) {
					String dateRep = ss.get("dateRep");
					String cases = ss.get("cases");
					String deaths = ss.get("deaths");
					String countriesAndTerritories = ss.get("countriesAndTerritories");
					String countryterritoryCode = ss.get("countryterritoryCode");
					String continentExp = ss.get("continentExp");
					csvPrinter.printRecord(dateRep,cases,deaths,countriesAndTerritories,countryterritoryCode,continentExp);
				}
				System.out.println("edited complete");
				// Reassigned only after every record is printed, so later csvRecords calls read
				// the edited copy.
				path = "C:\\JavaWorkspace\\covid19/editedCSV.csv";
					}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
