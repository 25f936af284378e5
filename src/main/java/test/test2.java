/*
 * Runs the console menu. It builds a connection pool from DataS and loads the Covid19 records once
 * through JDBCDAO, then loops on typed choices. The same list, DAO and Scanner are handed to
 * MainMenu and SecondMenu for each page. The loop flag is cleared only when the user confirms
 * leaving under option 3.
 */
package test;

import dao.Covid19;
import dao.DataS;
import dao.JDBCDAO;

import db.CsvIo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Scanner;

import javax.sql.DataSource;

import scanner.MainMenu;
import scanner.SecondMenu;

public class test2 {

	//正式使用時做操作選單的地方
	//本程式只專注在資料而未做UI
	public static void main (String[] args) {
		DataS  dataS = new DataS();
		DataSource ds = dataS.getDatasoure();
		JDBCDAO dao = new JDBCDAO(ds);
		List<Covid19> covid19list = dao.covid19list();
		SecondMenu secondMenu = new SecondMenu();
		MainMenu menu = new MainMenu();
		// Closing this Scanner when the block ends also closes System.in.
		try (
				Scanner scanner1 = new Scanner(System.in);
				){
			boolean mainController = true;
			
			while (mainController) {
				
				menu.mainMenu(covid19list, dao);
				String nL1 = scanner1.nextLine();
				if (nL1.equals("1")) {
					while (true) {
						menu.countryMenu(covid19list, dao);
						Covid19 forQuery = new Covid19();
						
						String no1 = scanner1.nextLine();
						// Input goes to continentToCountry first, then to countryTest, which fills
						// forQuery for quickQuery. "back" is checked only after both return false.
						if (secondMenu.continentToCountry(covid19list, dao, no1)) {
							
						}else if (secondMenu.countryTest(covid19list, dao, no1,forQuery)){
							
							dao.quickQuery(forQuery, covid19list,dao);
							
						}else if (no1.equals("back")) {
							break;
						} else {
							System.out.println("錯誤選項，請重新輸入\n\n");
							Thread.sleep(500);	
							}
						}
						
					//主選單的第一個選項：國家查詢
					} else if (nL1.equals("2")) {
					
					secondMenu.costumizeMenu(covid19list, dao,scanner1,secondMenu,menu);
					
					// 主選單的第二個選項：自訂查詢頁面
					} else if (nL1.equals("3")) {
					while (true) {
						System.out.println("請問您是否確定要離開本系統\n (y/n)");
						String leave = scanner1.nextLine();
						if (leave.equals("y") || leave.equals("Y")) {
							System.out.println("感謝您使用本系統，歡迎再度蒞臨\n\n");
							Thread.sleep(2000);
							mainController = false;
							break;
						} 
						else if (leave.equals("n") || leave.equals("N")) {
							System.out.println("即將返回主選單\n");
							Thread.sleep(1000);
							System.out.println("\n\n\n\n");
							break;
						} 
						else {
							System.out.println("輸入錯誤，請重新輸入\n\n");
							Thread.sleep(1500);
						}
							
					}
					} else if (nL1.equals("admin")) {
						System.out.println("\n"
								+ "\n"
								+ "\n"
								+ "\n"
								+ "!!!	此區域為資料庫管理者專用	!!!\n"
								+ "\n"
								+ "	若非管理者誤入，任意輸入即可返回主選單");
						// Any text other than login skips the admin menu, and the main menu shows
						// again.
						String admin1 = scanner1.nextLine();
						//管理者登入介面
						if (admin1.equals("login")) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							// Non-lenient parsing rejects out-of-range days or months instead of
							// rolling them into the next month.
							sdf.setLenient(false);
							CsvIo csvIo = new CsvIo();
							secondMenu.adminMenu(scanner1, csvIo, ds, covid19list, dao, sdf, secondMenu,menu);
						}
					}  else {
					System.out.println("操作不正確，請重新輸入您要執行的選項");
					}
				}
		}
		catch(Exception e) {
			e.printStackTrace();
		}catch(Throwable e) {
			e.printStackTrace();
		}
		

		
	}

}
