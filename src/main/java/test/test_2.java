/*
 * A console admin tool for a table of Covid19 rows. It builds one DataSource, loads the current
 * rows through JDBCDAO, and checks one account and password with CsvIo.userConfirm. It then loops
 * on a menu that adds, edits or deletes single rows, runs a database submenu, or hands off to
 * SecondMenu for custom queries. The list covid19list is the shared in-memory copy of the table.
 * It is reloaded after each write so the row count and later steps see the new data, and every
 * write asks y/n before its input is parsed.
 */
package test;

import dao.Covid19;
import dao.DataS;
import dao.JDBCDAO;

import db.CsvIo;
import db.DbIn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import javax.sql.DataSource;

import org.apache.commons.csv.CSVRecord;

import scanner.MainMenu;
import scanner.SecondMenu;

public class test_2 {
    /**
     * Main declares throws Exception, so any exception from a call outside a try block ends the
     * program, not just the current menu step.
     */
    public static void main(String[] args) throws Exception {
        // The same DataSource goes to JDBCDAO and to every CsvIo and DbIn call, so all reads and
        // writes use one database.
        DataSource ds = new DataS().getDatasoure();
        JDBCDAO jdbcDao = new JDBCDAO(ds);
        List<Covid19> covid19list = jdbcDao.covid19list(); // 設定一個執行此段程式時可以直接知道covid19內現有資料幾筆。
        // menu and secondMenu are only passed on to costumizeMenu in option 5.
        MainMenu menu = new MainMenu();
        SecondMenu secondMenu = new SecondMenu();
        // Set to true only after a successful login; option 6 sets it to false, which ends the
        // main loop and then main itself.
        boolean mainRunning;
        // Dates must look like "2020-03-15". The format is strict, so "2020-13-01" is refused.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 把使用者輸入且要執行SQL的資料給物件化，就要將日期資料內容也給物件化。
        sdf.setLenient(false);

        // One Scanner on System.in serves every prompt and is also passed to SecondMenu; each
        // answer is read with nextLine, so it is a whole line.
        Scanner scanner = new Scanner(System.in);

        CsvIo csvIo = new CsvIo();
        System.out.println("帳號");
        String account = scanner.nextLine();
        System.out.println("密碼");
        String password = scanner.nextLine();
        // There is one login attempt. If userConfirm returns false, the else branch prints a
        // message and main returns without showing any menu.
        if (csvIo.userConfirm(ds, account, password)) {
            mainRunning = true;

            // The label lets the nested y/n loops and catch blocks jump straight back to the top,
            // which redraws the menu and rebuilds dataNIList.
            mainLoop:
            while (mainRunning) {
                System.out.println("\n\n\t\t管理者模式選單\n\n\n"); // 管理者模式選單。
                System.out.println("\t\t資料庫內目前有 ： " + covid19list.size() + "筆資料"); // 抓里斯的大小來判斷資料庫內真實的資料筆數。
                System.out.print("\t\t");
                // Declared inside the loop, so it is rebuilt on every pass; it stays null when
                // dataNIList throws.
                List<CSVRecord> dataNIList = null;
                // Shows how many rows wait for the update. Any exception is discarded here;
                // database option 1 builds the list again.
                try{dataNIList = csvIo.dataNIList(covid19list , jdbcDao);} catch (Exception e) {}

                System.out.println("\n\n\t請輸入您要執行的指令\n");
                System.out.println("1. 新增資料");
                System.out.println("2. 修改資料");
                System.out.println("3. 刪除資料");
                System.out.println("4. 資料庫模式");
                System.out.println("5. 自訂查詢");
                System.out.println("6. 離開管理者模式\n");
                // The choice is matched by exact string equality, so "1 " or " 1" falls through to
                // the error branch at the end.
                String choice = scanner.nextLine();


                // Continent, country, date, cases and deaths are all read as raw strings first and
                // echoed back for confirmation.
                if (choice.equals("1")) { // 新增資料模式。
                    System.out.println("\n\n\n\n\t\t單筆資料新增\n\n");
                    Covid19 covid19 = new Covid19();
                    System.out.println("輸入要新增資料的洲際名稱");
                    String continent = scanner.nextLine();
                    System.out.println("輸入要新增資料的國家名稱");
                    String country = scanner.nextLine();
                    System.out.println("輸入要新增資料的日期");
                    String date = scanner.nextLine();
                    System.out.println("輸入要新增資料的確診數");
                    String cases = scanner.nextLine();
                    System.out.println("輸入要新增資料的死亡數");
                    String deaths = scanner.nextLine();


                    System.out.println("\n\n\t確認所要新增的資料"); // 最後再把要新增的資料用視覺化呈現出來。
                    System.out.println("洲際名稱 : " + continent);
                    System.out.println("國家名稱 : " + country);
                    System.out.println("資料日期: " + date);
                    System.out.println("確診數 : " + cases);
                    System.out.println("死亡數 : " + deaths);

                    // y or Y leaves this loop and goes on to the insert; n or N returns to the
                    // main menu and discards the input; anything else repeats the question.
                    while (true) {
                        System.out.println("\n是否執行新增\n(y/n)");
                        String answer = scanner.nextLine();
                        if (answer.equals("y") || answer.equals("Y")) {
                            break;
                        } else if (answer.equals("n") || answer.equals("N")) {
                            System.out.println("返回管理者模式選單");
                            Thread.sleep(500);
                            continue mainLoop;
                        } else {
                            System.out.println("輸入錯誤，請再次輸入");
                        }
                    }

                    // The fields are set on a fresh Covid19 only after the user confirms.
                    covid19.setContinent(continent);

                    covid19.setCountry(country);

                    // Input is parsed only after the y/n confirmation. A date not in yyyy-MM-dd
                    // or a non-numeric count returns to the main menu without writing.
                    try {
                        Date pDate = sdf.parse(date);
                        covid19.setDaterep(pDate);

                        // Counts are parsed as double, so "12" is stored as 12.0, while "12a"
                        // throws NumberFormatException and reaches the catch below.
                        covid19.setCases(Double.parseDouble(cases));

                        covid19.setDeaths(Double.parseDouble(deaths));
                    } catch (ParseException | NumberFormatException e) {
                        System.out.println("輸入錯誤，返回管理者模式選單");
                        continue mainLoop;
                    }
                    // The DataSource comes first here, as in deleter; updater below takes its
                    // arguments in the opposite order.
                    csvIo.inserter(ds, covid19);

                    // Reloading here makes the count on the next menu include the new row, for
                    // example 100 rows becoming 101.
                    covid19list = jdbcDao.covid19list();

                    System.out.println("返回管理者模式選單");
                    Thread.sleep(500);
                }
                else if (choice.equals("2")) { // 修改模式。
                    boolean editRunning = true; // 將目前模式變成一個迴圈，以便於輸入錯誤時能夠更方便的有再次輸入的機會。

                    // The label lets n or a failed parse restart the edit from the country prompt
                    // instead of going back to the main menu.
                    editLoop:
                    while (editRunning) {
                        System.out.println("\n\n\n\n\t\t單筆資料修改\n\n");
                        Covid19 covid19 = new Covid19();

                        System.out.println("輸入要修改的國家名稱");
                        String country = null;
                        while (editRunning) {
                            country = scanner.nextLine();
                            // The country list is rebuilt from covid19list on every attempt, and
                            // contains uses equals, so spelling, case and spaces must match a
                            // stored country exactly.
                            if (jdbcDao.allCountryList(covid19list , jdbcDao).contains(country)) break;
                            else if (country.equals("back")) { // 輸入back就是離開編輯模式。
                                editRunning = false;
                                break;
                            } else System.out.println("此國家不存在，請重新輸入，或輸入\"back\"返回主選單");
                        }
                        // The inner break only leaves the prompt loop, so this second break is
                        // needed to leave editLoop and fall through to the next pass of the main
                        // menu.
                        if (!editRunning) break;

                        System.out.println("輸入要修改資料的日期");
                        String date = scanner.nextLine();
                        System.out.println("輸入要修改資料的確診數");
                        String cases = scanner.nextLine();
                        System.out.println("輸入要修改資料的死亡數");
                        String deaths = scanner.nextLine();

                        System.out.println("\n\n\t確認所要修改的資料");
                        System.out.println("國家名稱 : " + country);
                        System.out.println("資料日期: " + date);
                        System.out.println("確診數 : " + cases);
                        System.out.println("死亡數 : " + deaths);
                        while (true) {
                            System.out.println("\n是否執行修改\n(y/n)");
                            String answer = scanner.nextLine();
                            if (answer.equals("y") || answer.equals("Y")) {
                                break;
                            } else if (answer.equals("n") || answer.equals("N")) {
                                System.out.println("返回管理者模式選單");
                                Thread.sleep(500);
                                continue editLoop;
                            } else {
                                System.out.println("輸入錯誤，請再次輸入");
                            }
                        }
                        // Only country, date, cases and deaths are set on the update object;
                        // continent is left unset.
                        covid19.setCountry(country);

                        try {
                            Date pDate = sdf.parse(date);
                            covid19.setDaterep(pDate);

                            covid19.setCases(Double.parseDouble(cases));
                            covid19.setDeaths(Double.parseDouble(deaths));
                        } catch (ParseException | NumberFormatException e) {
                            System.out.println("輸入錯誤，請再次輸入");
                            continue editLoop;
                        }
                        // updater takes the row first and the DataSource second, unlike inserter
                        // and deleter.
                        csvIo.updater(covid19, ds);

                        // Reloaded so the edited values show in later queries and in the next
                        // country check.
                        covid19list = jdbcDao.covid19list();

                        System.out.println("返回管理者模式選單");
                        Thread.sleep(500);
                    }
                }
                else if (choice.equals("3")) {
                    System.out.println("\n\n\n\n\t\t單筆資料刪除\n\n");
                    // A delete needs only the country and the date, so no counts are read.
                    Covid19 covid19 = new Covid19();
                    System.out.println("輸入要刪除資料的國家名稱");
                    String country = scanner.nextLine();
                    System.out.println("輸入要刪除的資料日期");
                    String date = scanner.nextLine();

                    System.out.println("\n\n\t確認所要修改的資料");
                    System.out.println("國家名稱 : " + country);
                    System.out.println("資料日期: " + date);

                    while (true) {
                        System.out.println("\n是否執行刪除\n(y/n)");
                        String answer = scanner.nextLine();
                        if (answer.equals("y") || answer.equals("Y")) {
                            break;
                        } else if (answer.equals("n") || answer.equals("N")) {
                            System.out.println("返回管理者模式選單");
                            Thread.sleep(500);
                            continue mainLoop;
                        } else {
                            System.out.println("輸入錯誤，請再次輸入");
                        }
                    }

                    covid19.setCountry(country);

                    try {
                        Date pDate = sdf.parse(date);
                        // Only the date can fail to parse here, so only ParseException is caught.
                        covid19.setDaterep(pDate);
                    } catch (ParseException e) {
                        System.out.println("輸入錯誤，返回管理者模式選單");
                        continue mainLoop;
                    }

                    // deleter gets an object with just country and date set.
                    csvIo.deleter(ds, covid19);

                    covid19list = jdbcDao.covid19list();

                    System.out.println("返回管理者模式選單");
                    Thread.sleep(500);
                }
                else if (choice.equals("4")) { // 資料庫模式。
                    // Also reused in option 5 to hold the y/n answer.
                    String dbChoice = null;
                    boolean dbRunning = true;
                    // The label lets n in options 2 and 5 return to this submenu rather than to
                    // the main menu.
                    dbLoop:
                    while (dbRunning) {
                        System.out.println("\n\n\t\t資料庫選單\n\n");
                        System.out.println("1. 資料庫更新");
                        System.out.println("2. 資料庫輸入(只有資料庫為空時使用)");
                        System.out.println("3. 下載每日更新檔");
                        System.out.println("4. 匯出資料庫檔案");
                        System.out.println("5. 離開此模式");
                        dbChoice = scanner.nextLine();

                        if (dbChoice.equals("1")) { // 資料庫更新模式。
                            // Builds the rows to insert from the current table and the edited file
                            // as it is now, so a download in option 3 is included.
                            try {
                                dataNIList = csvIo.dataNIList(covid19list , jdbcDao);
                                // The pending CSV records are turned into Covid19 objects, using
                                // the current list and DAO, and then inserted in one call below.
                                List<Covid19> nDataObjList = jdbcDao.nDataObjList(covid19list , jdbcDao , dataNIList);
                                jdbcDao.insertNewDataTODB(nDataObjList , jdbcDao);

                                covid19list = jdbcDao.covid19list();
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }
                        else if (dbChoice.equals("2")) { // 資料庫輸入模式(限定資料庫為空時使用)。
                            while (true) {
                                // The warning says any existing row in the table blocks this bulk
                                // import, so it is meant for an empty table.
                                System.out.println("請注意，若指定表格內有任何一筆檔案，將無法使用此方法");
                                System.out.println("是否執行?\n(y/n)");
                                String answer = scanner.nextLine();
                                if (answer.equals("y") || answer.equals("Y")) {
                                    break;
                                } else if (answer.equals("n") || answer.equals("N")) {
                                    System.out.println("將返回資料庫選單");
                                    Thread.sleep(500);
                                    continue dbLoop;
                                } else {
                                    System.out.println("輸入錯誤，請再次輸入");
                                }
                            }

                            System.out.println("請指定匯入的檔案路徑");
                            String importPath = scanner.nextLine();
                            DbIn dbIn = new DbIn();
                            // The import reads from the typed path and is not wrapped in a try
                            // block, so a failure here ends the program.
                            dbIn.inserterAll(jdbcDao, ds, importPath);

                            // Reloaded so the main menu count reflects the imported rows.
                            covid19list = jdbcDao.covid19list();

                            Thread.sleep(500);
                        }
                        else if (dbChoice.equals("3")) { // 下載每日更新檔。
                            // Not wrapped in a try block, so any exception from the download or
                            // edit ends the program.
                            csvIo.downloadAndEdit();
                        }
                        else if (dbChoice.equals("4")) { // 匯出資料庫檔案。
                            System.out.println("請輸入路徑");
                            String path = scanner.nextLine();
                            // The export writes the in-memory covid19list rather than running a
                            // fresh query, so it holds the table as of the last reload.
                            csvIo.exportDB(covid19list, path);
                        }
                        else if (dbChoice.equals("5")) { // 離開此模式。
                            while (true) {
                                System.out.println("是否要返回管理者選單\n(y/n)");
                                dbChoice = scanner.nextLine();
                                // y or Y leaves the confirm loop and ends the submenu; n or N goes
                                // back to the database menu.
                                if (dbChoice.equals("y") || dbChoice.equals("Y")) {
                                    break;
                                } else if (dbChoice.equals("n") || dbChoice.equals("N")) {
                                    System.out.println("即將返回資料庫選單");
                                    Thread.sleep(500);
                                    continue dbLoop;
                                } else {
                                    System.out.println("輸入錯誤，請重新輸入");
                                    continue;
                                }
                            }
                            // Clearing dbRunning ends the submenu loop, and control returns to the
                            // main menu on its next pass.
                            dbRunning = false;
                            System.out.println("即將返回管理者選單");
                            Thread.sleep(500);
                        } else System.out.println("輸入錯誤，請重新輸入");
                    }
                }
                else if (choice.equals("5")) { // 自訂查詢模式。
                    try{
                        // The shared scanner, list, DAO and both menus are handed over. Catching
                        // Throwable means even an Error only prints a stack trace and returns to
                        // the main menu.
                        secondMenu.costumizeMenu(covid19list , jdbcDao , scanner , secondMenu , menu);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                else if (choice.equals("6")) { // 離開此管理者模式，且令主迴圈無效化。
                    // The same y/n pattern: n returns to the main menu, and only y reaches the
                    // lines that stop the main loop.
                    while (true) {
                        System.out.println("是否要返回主選單\n(y/n)");
                        String answer = scanner.nextLine();
                        if (answer.equals("y") || answer.equals("Y")) {
                            break;
                        } else if (answer.equals("n") || answer.equals("N")) {
                            System.out.println("即將返回管理者模式選單");
                            Thread.sleep(500);
                            continue mainLoop;
                        } else {
                            System.out.println("輸入錯誤，請重新輸入");
                            continue;
                        }
                    }
                    // Once this is false, the while condition fails on its next check, the loop
                    // ends and main returns.
                    mainRunning = false;
                    System.out.println("即將返回主選單");
                    Thread.sleep(500);
                }
                else {
                    // Any choice other than 1 to 6 prints this and redraws the menu.
                    System.out.println("輸入錯誤，請再次輸入");
                }

            } // 主選單迴圈
        } else {
            // Reached when userConfirm rejects the account or password; main then returns.
            System.out.println("輸入錯誤，返回主選單");
        }

    }
}
