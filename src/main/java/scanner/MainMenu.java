/*
 * Prints the screens of the console query system with short pauses between them, and leaves
 * reading the user's reply to the caller. The screens that list continents get them from the DAO's
 * continentList over the loaded records.
 */
package scanner;

import dao.Covid19;
import dao.JDBCDAO;

import java.util.List;

import printList.ListPrint;

public class MainMenu {

	/**
	 * Starts true and is cleared by the first mainMenu call, so the greeting shows once per
	 * instance.
	 */
	boolean controler = true;

	public void mainMenu(List<Covid19> covid19list, JDBCDAO jdbcDao) throws Exception {
		if (controler) {
			System.out.println("\n\n\n\n" + "歡迎來到-----");
			Thread.sleep(1000);
			controler = false;
		}
		System.out.println("\n\n\t" + "Covid-19 全球資料查詢系統" + "\n\n");
		Thread.sleep(500);
		// If the home totals throw any exception, a no-data notice is printed and the menu still
		// appears.
		try {
			jdbcDao.totoalOnHome(covid19list);
		} catch (Exception e) {
			System.out.println("尚無資料");
		}
		Thread.sleep(500);
		// Options 1 to 3 match the strings the main loop compares against; admin is also accepted
		// there but is not listed.
		System.out.print("\n\n\t" + "1." + "快速查詢" + "\t" + "\n\t" + "2." + "自訂查詢選項" + "\n\t" + "3." + "離開系統" + "\n\n\n");

		System.out.println("請輸入\"數字\"來選擇您所要查詢的資料選項");

	}

	public void countryMenu(List<Covid19> covid19list, JDBCDAO jdbcDao) throws InterruptedException {
		ListPrint listPrint = new ListPrint();
		Thread.sleep(500);
		System.out.println("\n\n\n\n\n" + "\tCovid-19 全球資料查詢系統" + "\n\n");

		List<String> continentList = jdbcDao.continentList(covid19list);
		listPrint.continentPrinter(continentList);
		System.out.println("\n請輸入你所要查詢的國家名稱(英文)，也可以輸入上列選項搜尋國家名稱");
		System.out.println("輸入'back'可返回主選單");

	}

	public void dateMenu(List<Covid19> covid19list) throws InterruptedException {
		Thread.sleep(500);
		System.out.println("\n\n\n\n" + "請輸入你所要查詢的日期，格式為:yyyy-MM-dd" + "\n\n");
		System.out.println("輸入\"menu\" 可返回主選單");

	}

	public void ccMenu(List<Covid19> covid19list, JDBCDAO jdbcDao) throws InterruptedException {
		ListPrint listPrint = new ListPrint();
		Thread.sleep(500);
		System.out.println("\n\n\n\n\n" + "\t\tCovid-19 全球資料查詢系統" + "\n\n");
		System.out.println("\n\n\t\t\t自訂查詢系統" + "\n\n\n\n");

		List<String> continentList = jdbcDao.continentList(covid19list);
		listPrint.continentPrinter(continentList);

		System.out.println("請輸入所要查詢的國家或洲際，或輸入數字透過洲際列表查找國家");
		System.out.println("輸入\"menu\" 可返回主選單\n");

	}

}
