/*
 * Drives the public and admin menus of Lanch, and the mains of test2 and test_2, with scripted
 * input lines, then checks the printed text in order along with the table and CSV contents. Each
 * test gets a fresh database, and most load Session.seed: 36 rows, nine days each of France,
 * Canada, Japan and World.
 */
package scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import support.Session;
import test.test2;
import test.test_2;

public class LanchTest {

	@Before
	public void database() throws Exception {
		Session.newDatabase();
	}

	@Test
	public void homeShowsLatestWorldDateAndTotalsOrNoData() throws Exception {
		assertShows(run(Lanch::main, "3", "y"), "尚無資料", "1.快速查詢", "感謝您使用本系統");
		Session.seed();
		// Totals sum every World row rather than the latest day: cases 9 × 1230 + 2 × 45 = 11160
		// and deaths 9 × 5 + 45 = 90, printed with a comma every four digits.
		assertShows(run(Lanch::main, "3", "y"), "目前資料最新日期為 : 2020-12-09 確診總數 : 1,1160 死亡總數 : 90");
	}

	@Test
	public void quickQueryListsContinentsCountriesAndTheLastSevenDays() throws Exception {
		Session.seed();
		String out = run(Lanch::main, "1", "1", "France", "nowhere", "back", "3", "y");
		// Only 2020-12-03 to 2020-12-09 are listed, yet the totals cover all nine France rows:
		// 9000 + 45 = 9045 cases and 45 deaths.
		assertShows(out, "1.Europe", "2.North America", "3.Asia", "國家名稱列表", "1.France", "國家名稱 : France",
				"2020-12-09\t1009\t9", "2020-12-03\t1003\t3", "總確診數 : 9045\t總死亡數 : 45", "錯誤選項", "感謝您使用本系統");
		assertFalse(out.contains("2020-12-02\t1002"));
	}

	@Test
	public void customQueryPrintsARangeInDateOrderAndExportsIt() throws Exception {
		Session.seed();
		String out = run(Lanch::main, "2", "2", "France", "2020-12-05", "y", "-2", "y", "y", "n", "3", "y");
		assertShows(out, "1.Canada", "查詢範圍 : -2天", "2020-12-03      1003", "2020-12-05      1005", "匯出完成");
		List<String> csv = Files.readAllLines(Paths.get("C:\\JavaWorkspace\\covid19\\csv/customCSV.csv"));
		// A range of -2 from 2020-12-05 gives three ascending rows, and the totals are running
		// sums from the first date: 1001 + 1002 + 1003 = 3006, then 4010 and 5015, with deaths 6,
		// 10 and 15.
		assertEquals(Arrays.asList("date,cases,deaths,total_cases,total_deaths", "2020-12-03,1003,3,3006,6",
				"2020-12-04,1004,4,4010,10", "2020-12-05,1005,5,5015,15"), csv);
	}

	@Test
	public void customQueryRefusesMalformedOrOutOfRangeDatesAndRanges() throws Exception {
		Session.seed();
		// Each bad date or range is refused and asked again: letters, a date before the data,
		// month 13, February 30, an empty range, a bare minus, and 10, which passes the data
		// dates.
		String out = run(Lanch::main, "2", "France", "2020-ab-01", "2019-12-30", "2020-13-45", "2020-02-30", "2020-12-05", "y",
				"", "-", "10", "0", "y", "n", "3", "y");
		assertShows(out, "目前查詢對象為 : France", "輸入錯誤，請重新輸入", "日期超出可查詢範圍", "輸入錯誤，請重新輸入",
				"輸入錯誤，請重新輸入", "日期設定 : 2020-12-05", "輸入錯誤，請再次輸入", "輸入錯誤，請再次輸入", "設定範圍超出資料日期範圍", "日期範圍設定 : 0",
				"2020-12-05      1005            5               5015            15");
	}

	@Test
	public void exitAsksYesOrNo() throws Exception {
		assertShows(run(Lanch::main, "3", "x", "n", "3", "y"), "輸入錯誤，請重新輸入", "即將返回主選單", "感謝您使用本系統");
	}

	@Test
	public void adminLoginRefusesAWrongPassword() throws Exception {
		String out = run(Lanch::main, "admin", "login", "admin", "wrong", "3", "y");
		assertShows(out, "帳號", "密碼", "輸入錯誤，返回主選單", "感謝您使用本系統");
		assertFalse(out.contains("管理者模式選單"));
	}

	@Test
	public void adminInsertsUpdatesAndDeletesRecords() throws Exception {
		Session.seed();
		// The day-32 insert is refused and leaves 36 rows; the Fiji insert makes 37, the update
		// keeps 37, and deleting France's 2020-12-01 row brings it back to 36.
		String out = run(Lanch::main, "admin", "login", "admin", "pw",
				"1", "Oceania", "Fiji", "2020-12-32", "5", "0", "y",
				"1", "Oceania", "Fiji", "2020-12-10", "5", "0", "y",
				"2", "Fiji", "2020-12-10", "7", "1", "y",
				"3", "France", "2020-12-01", "y",
				"6", "y", "3", "y");
		assertShows(out, "目前有 ： 36筆資料", "輸入錯誤，返回管理者模式選單", "目前有 ： 36筆資料", "新增成功", "目前有 ： 37筆資料", "修改成功", "目前有 ： 37筆資料", "刪除成功",
				"目前有 ： 36筆資料", "目前資料最新日期為 : 2020-12-09");
		assertEquals("1", query("select count(*) from cotest2 where country=? and cases=? and deaths=?", "Fiji", 7, 1));
		// France keeps eight of its nine rows, and the latest date stays 2020-12-09 even though
		// Fiji now has a 2020-12-10 row.
		assertEquals("8", query("select count(*) from cotest2 where country=?", "France"));
	}

	@Test
	public void importRefusesATableThatHoldsRows() throws Exception {
		Session.seed();
		// Import is refused while cotest2 holds rows, so the seeded count stays 36.
		String out = run(Lanch::main, "admin", "login", "admin", "pw", "4", "2", "y", "none.csv", "5", "y", "6", "y", "3", "y");
		assertShows(out, "指定表格內尚有資料");
		assertEquals("36", query("select count(*) from cotest2"));
	}

	@Test
	public void adminExportsTheTable() throws Exception {
		Session.seed();
		String path = new File("export.csv").getAbsolutePath();
		assertShows(run(Lanch::main, "admin", "login", "admin", "pw", "4", "4", path, "5", "y", "6", "y", "3", "y"), "匯出完成");
		List<String> csv = Files.readAllLines(Paths.get(path));
		// A header plus one line per seeded row makes 36 + 1, newest date first with France
		// leading.
		assertEquals(37, csv.size());
		assertEquals("date,cases,deaths,country,continent", csv.get(0));
		assertEquals("2020-12-09,1009,9,France,Europe", csv.get(1));
	}

	@Test
	public void adminRunsTheCustomQueryAndLeaves() throws Exception {
		Session.seed();
		String out = run(Lanch::main, "admin", "login", "admin", "pw", "5", "0", "0", "y", "n", "6", "y", "3", "y");
		// Choices 0 and 0 select World, whose totals match the home screen: 1,1160 cases and 90
		// deaths.
		assertShows(out, "洲際名稱 : World", "World           1,1160          90", "管理者模式選單", "即將返回主選單", "感謝您使用本系統");
	}

	@Test
	public void earlierMainMenuRunsAQuickQuery() throws Exception {
		Session.seed();
		// Japan over nine days: 9 × 30 = 270 cases and 9 × 3 = 27 deaths.
		assertShows(run(test2::main, "1", "Japan", "back", "3", "y"), "總確診數 : 270\t總死亡數 : 27", "感謝您使用本系統");
	}

	@Test
	public void adminConsoleStartsDirectly() throws Exception {
		Session.seed();
		String out = run(test_2::main, "admin", "pw", "1", "Oceania", "Fiji", "2020-12-32", "5", "0", "y",
				"2", "France", "2020-12-01", "x", "1", "y", "back", "3", "France", "2020/12/01", "y", "6", "y");
		assertShows(out, "目前有 ： 36筆資料", "輸入錯誤，返回管理者模式選單", "輸入錯誤，請再次輸入", "輸入錯誤，返回管理者模式選單",
				"目前有 ： 36筆資料", "即將返回主選單");
		// The refused update value and the slash-dated delete both leave France's 2020-12-01 row
		// at its seeded 1001 cases.
		assertEquals("1001", query("select cases from cotest2 where country=? and daterep=to_date(?,'yyyy-MM-dd')", "France",
				"2020-12-01"));
	}
}
