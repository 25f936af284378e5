/*
 * Exercises the download, edit, update and import paths by running console mains with scripted
 * input lines, each test against a fresh database. Downloads read a local stub named through the
 * covid19.source property. The checks cover printed text in order, the files written under the
 * fixed C:\JavaWorkspace\covid19 tree, and the rows in cotest2 or cotest.
 */
package db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Session.assertShows;
import static support.Session.query;
import static support.Session.run;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import scanner.Lanch;
import support.Session;
import test.ConnectTest;
import test.test_2;

public class DownloadTest {
	static final String EDITED = "C:\\JavaWorkspace\\covid19\\csv/covid19_edited.csv";

	@Before
	public void database() throws Exception {
		Session.newDatabase();
	}

	/**
	 * Sets covid19.source to the file URI of stubs/name under the basedir property, or .. by
	 * default; the file need not exist, which the missing.csv case relies on.
	 */
	private static File stub(String name) {
		File file = new File(System.getProperty("basedir", ".."), "stubs/" + name);
		System.setProperty("covid19.source", file.toURI().toString());
		return file;
	}

	@Test
	public void downloadEditsAndImportsTheSource() throws Exception {
		File source = stub("owid-covid-data.csv");
		String out = run(Lanch::main, "admin", "login", "admin", "pw", "4", "3", "2", "y", EDITED, "5", "y", "6", "y",
				"1", "back", "3", "y");
		assertShows(out, "下載檔案完成", "編譯完成", "共新增40筆資料",
				"目前資料最新日期為 : 2020-12-13 確診總數 : 121,2733 死亡總數 : 1,8473",
				"1.Europe", "2.North America", "3.Oceania", "4.South America", "5.Asia", "6.Africa", "7.World");
		// The downloaded copy must equal the stub byte for byte.
		assertArrayEquals(Files.readAllBytes(source.toPath()),
				Files.readAllBytes(Paths.get("C:\\JavaWorkspace\\covid19\\csv/covid19_origin.csv")));
		List<String> edited = Files.readAllLines(Paths.get(EDITED));
		assertEquals("date,cases,deaths,country,continent", edited.get(0));
		assertTrue(edited.containsAll(Arrays.asList("2020-12-11,0,0,Australia,Oceania", "2020-12-12,607,0,Kenya,Africa",
				"2020-12-10,300612,4442,World,World")));
		// No edited line may mention International.
		assertFalse(edited.toString().contains("International"));
		assertEquals("40", query("select count(*) from cotest2"));
		// With an absent source the download starts but no compile step follows, and the program
		// still exits normally.
		stub("missing.csv");
		out = run(Lanch::main, "admin", "login", "admin", "pw", "4", "3", "5", "y", "6", "y", "3", "y");
		assertShows(out, "開始下載檔案", "感謝您使用本系統");
		assertFalse(out.contains("編譯完成"));
	}

	@Test
	public void updateInsertsOnlyRowsAfterTheLatestWorldDate() throws Exception {
		Session.row("2020-12-12", 304171, 4669, "World", "World");
		Session.row("2020-12-13", 11666, 354, "France", "Europe");
		stub("owid-covid-data-later.csv");
		String out = run(Lanch::main, "admin", "login", "admin", "pw", "4", "3", "1", "5", "y", "6", "y", "3", "y");
		// Only World dates after 2020-12-12 count: 20 pending rows added to the 2 seeded give 22,
		// and the newest date becomes 2020-12-14.
		assertShows(out, "編譯完成", "待更新筆數 : 20筆", "新增20筆資料", "目前有 ： 22筆資料", "目前資料最新日期為 : 2020-12-14");
		assertEquals("2", query("select count(*) from cotest2 where country=? and daterep > to_date(?,'yyyy-MM-dd')",
				"World", "2020-12-12"));
	}

	@Test
	public void adminConsoleUpdatesAfterADownloadAndReportsAnEmptyTable() throws Exception {
		stub("owid-covid-data.csv");
		// An empty table gives the no-data message before the return to the main menu.
		assertShows(run(test_2::main, "admin", "pw", "4", "3", "1", "5", "y", "6", "y"), "編譯完成", "無資料", "即將返回主選單");
		Session.row("2020-12-12", 304171, 4669, "World", "World");
		stub("owid-covid-data-later.csv");
		// Here the pending count printed is 10 while 20 rows are added, giving 1 + 20 = 21.
		assertShows(run(test_2::main, "admin", "pw", "4", "3", "1", "5", "y", "6", "y"), "待更新筆數 : 10筆", "編譯完成",
				"新增20筆資料", "目前有 ： 21筆資料");
	}

	@Test
	public void connectTestEditsTheEcdcFileAndFillsCotest() throws Exception {
		new File("C:\\JavaWorkspace\\covid19").mkdirs();
		Files.write(Paths.get("C:\\JavaWorkspace\\covid19/tescsv1.csv"), Arrays.asList(
				"dateRep,day,month,year,cases,deaths,countriesAndTerritories,geoId,countryterritoryCode,continentExp",
				"20/12/14,14,12,2020,746,6,Afghanistan,AF,AFG,Asia", "20/12/13,13,12,2020,298,9,Afghanistan,AF,AFG,Asia"));
		assertShows(run(ConnectTest::main), "edited complete", "2筆資料已被加入");
		// The edited header keeps six of the ten input columns, dropping day, month, year and
		// geoId, and the 20/12/14 row is stored as 2020-12-14 with 746 cases.
		assertEquals("dateRep,cases,deaths,countriesAndTerritories,countryterritoryCode,continentExp",
				Files.readAllLines(Paths.get("C:\\JavaWorkspace\\covid19/editedCSV.csv")).get(0));
		assertEquals("1", query("select count(*) from cotest where dateRep = to_date(?,'yyyy-MM-dd') and cases=? and countryterritoryCode=?",
				"2020-12-14", 746, "AFG"));
	}
}
