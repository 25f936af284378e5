/*
 * Runs the console menu loop. Each pass rebuilds the menus and the DAO on one shared DataSource,
 * reloads the record list and dispatches on the typed choice to quick query, custom query, exit or
 * the admin area. Any Throwable, including an InterruptedException from the pauses, ends the
 * program with a stack trace.
 */
package scanner;

import dao.Covid19;
import dao.DataS;
import dao.JDBCDAO;

import db.CsvIo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Scanner;

import javax.sql.DataSource;

public class Lanch {

	public static void main(String[] args) {

		DataSource ds = new DataS().getDatasoure();

		try (Scanner scanner = new Scanner(System.in)) {
			boolean mainController = true;
			while (mainController) {
				SecondMenu secondMenu = new SecondMenu();
				MainMenu menu = new MainMenu();
				JDBCDAO jdbcDao = new JDBCDAO(ds);
				// The list is reloaded on every pass, so each menu works on the data as it stands
				// when the main menu is shown.
				List<Covid19> covid19list = jdbcDao.covid19list();

				menu.mainMenu(covid19list, jdbcDao);

				String nL1 = scanner.nextLine();
				if (nL1.equals("1")) {
					boolean quickQ = true;
					while (quickQ) {
						menu.countryMenu(covid19list, jdbcDao);

						Covid19 forQuery = new Covid19();
						String no1 = scanner.nextLine();
						// An input accepted by continentToCountry restarts the loop before it is
						// tested as a country; when countryTest accepts it, the same forQuery is
						// then handed to quickQuery.
						if (secondMenu.continentToCountry(covid19list, jdbcDao, no1)) {
							continue;
						}
						if (secondMenu.countryTest(covid19list, jdbcDao, no1, forQuery)) {
							jdbcDao.quickQuery(forQuery, covid19list, jdbcDao);
							continue;
						}
						if (no1.equals("back")) {
							quickQ = false;
						} else {
							System.out.println("錯誤選項，請重新輸入\n\n");
							Thread.sleep(500);
						}
					}

				} else if (nL1.equals("2")) {
					secondMenu.costumizeMenu(covid19list, jdbcDao, scanner, secondMenu, menu);
				} else if (nL1.equals("3")) {
					boolean leave = true;
					while (leave) {
						System.out.println("請問您是否確定要離開本系統\n (y/n)");
						String s = scanner.nextLine();
						if (s.equals("y") || s.equals("Y")) {
							System.out.println("感謝您使用本系統，歡迎再度蒞臨\n\n");
							Thread.sleep(2000);
							// Clearing the flag ends the outer loop after this pass, while the
							// break only leaves the confirmation loop.
							mainController = false;
							break;
						}
						if (s.equals("n") || s.equals("N")) {
							System.out.println("即將返回主選單\n");
							Thread.sleep(1000);
							System.out.println("\n\n\n\n");
							leave = false;
							break;
						} else {
							System.out.println("輸入錯誤，請重新輸入\n\n");
							Thread.sleep(1500);
						}
					}
				} else if (nL1.equals("admin")) {
					System.out.println("\n\n\n\n" + "!!!\t此區域為資料庫管理者專用\t!!!" + "\n\n\t" + "若非管理者誤入，任意輸入即可返回主選單");
					String admin1 = scanner.nextLine();
					if (admin1.equals("login")) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						// Non-lenient parsing rejects out-of-range dates such as 2020-02-30
						// instead of rolling them over.
						sdf.setLenient(false);
						CsvIo csvIo = new CsvIo();

						secondMenu.adminMenu(scanner, csvIo, ds, covid19list, jdbcDao, sdf, secondMenu, menu);
					}
				} else {
					System.out.println("操作不正確，請重新輸入您要執行的選項");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
