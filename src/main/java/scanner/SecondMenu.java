/*
 * Runs the console screens for a COVID-19 dataset that the caller loads into a list of Covid19
 * rows and hands over with a JDBCDAO. A numbered continent lookup and two validators fill a
 * Covid19 object that serves as a query filter. A wizard builds that filter in stages: target,
 * date, day range, then query and optional CSV export. A login-gated admin menu inserts, updates
 * and deletes rows through CsvIo and the DataSource, runs bulk database jobs, and can open the
 * same wizard. After each write the admin menu reloads the list from jdbcDao.covid19list() so
 * later lookups see the change.
 */
package scanner;

import dao.Covid19;
import dao.JDBCDAO;

import db.CsvIo;
import db.DbIn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import javax.sql.DataSource;

import org.apache.commons.csv.CSVRecord;

import printList.ListPrint;

public class SecondMenu {
	
	/**
	 * Maps the menu keys "1" to "7" to a continent name, or "World" for "7", and prints the
	 * countries that countryInContinentList finds for it in covid19list. It returns true only when
	 * a list was printed, so the caller can show the menu again. Any other text returns false
	 * without printing. A null input throws, because input.equals is called on it.
	 */
	public boolean continentToCountry (List<Covid19> covid19list ,JDBCDAO jdbcDao, String input) {
		boolean result = false;
		
		ListPrint printer = new ListPrint();
		if (input.equals("1")) {					//Europe
			input = "Europe";
			// The key is replaced by the continent name before the lookup, so the list is filtered
			// by that name and not by the digit.
			List<String> europeCountryList = jdbcDao.countryInContinentList(covid19list, input);
			result = true;	
			printer.listPrinter(europeCountryList);	
			return result;
		}
		if (input.equals("2")) {					//North America
			input = "North America";
			List<String> northAmericaCountList = jdbcDao.countryInContinentList(covid19list, input);
			result = true;
			printer.listPrinter(northAmericaCountList);
			return result;
		}
		if (input.equals("3")) {					//Oceania
			input = "Oceania";
			List<String> sorthAmericaList =  jdbcDao.countryInContinentList(covid19list, input);
			result = true;
			printer.listPrinter(sorthAmericaList);
			return result;
		}	
		if (input.equals("4")) {					//South America
			input = "South America";
			List<String> asiaCountryList = jdbcDao.countryInContinentList(covid19list, input);
			result = true;
			printer.listPrinter(asiaCountryList);	
			return result;
		}
		if (input.equals("5")) {					//Asia
			input = "Asia";
			List<String> oceaniaCountry = jdbcDao.countryInContinentList(covid19list, input);
			result = true;
			printer.listPrinter(oceaniaCountry);	
			return result;
		}
		if (input.equals("6")) {					//Africa
			input = "Africa";
			List<String> africaCountry = jdbcDao.countryInContinentList(covid19list, input);
			result = true;
			printer.listPrinter(africaCountry);	
			return result;
		}
		if (input.equals("7")) {					//World
			input = "World";
			List<String> worldCountry = jdbcDao.countryInContinentList(covid19list, input);
			result = true;
			printer.listPrinter(worldCountry);	
			return result;
		}		

		return result;
	}
		
	/**
	 * Checks the input against every country name in covid19list, rebuilding that list on each
	 * call. On an exact, case-sensitive match it stores the country on forQuery as a side effect.
	 */
	public boolean countryTest(List<Covid19> covid19list, JDBCDAO jdbcDao, String input, Covid19 forQuery) {
		List<String> allCountryList = jdbcDao.allCountryList(covid19list, jdbcDao);
		if(allCountryList.contains(input)) {
			forQuery.setCountry(input);;
			return true;
		}
		return false;
	}

	/**
	 * Works like countryTest but against the continent names. On a match it sets the continent
	 * filter on forQuery.
	 */
	public boolean continentTest(List<Covid19> covid19list, JDBCDAO jdbcDao, String input, Covid19 forQuery) {
		List<String> continentList = jdbcDao.continentList(covid19list);
		if(continentList.contains(input)) {
			forQuery.setContinent(input);;
			return true;
		}
		return false;
	}

	
	/**
	 * Repeats the query wizard until the user leaves. Each pass starts a fresh Covid19 filter. The
	 * stage flags let "back" and "menu" skip the later stages: csmCon2 and csmCon3 gate stages 2
	 * and 3, csmCon4 allows the query in stage 4, and csmMainCon ends the whole loop. Stage 3
	 * reads forQuery.getDaterep() and needs a non-null date. Every exit from stage 2 that leaves
	 * csmCon3 true has already set that date.
	 */
	public void costumizeMenu (List<Covid19> covid19list, JDBCDAO jdbcDao, Scanner scanner1, SecondMenu secondMenu, MainMenu menu) throws Throwable {
		boolean csmMainCon = true;
		while(csmMainCon) {
			//(1)country setting
			Covid19 forQuery = new Covid19();
			// These are display labels for the confirmation screens only. The filter itself is
			// held in forQuery.
			String confirmFirst = "World"; 
			String confirm2 = "不指定";
			String confirm3 = "預設";
			boolean csmCon1 = true;						//for confirm 1
			boolean csmCon2 = true;						//for confirm 2
			boolean csmCon3 = true;						//for confirm 3
			boolean csmCon4 = false;					//for query confirm
			// Stage 1 is checked in a fixed order. The keys "1" to "7" are tried before country
			// and continent names, so they only ever print a list. "menu" and "0" are tested after
			// the name lookups.
			while (csmCon1) {
				confirmFirst = "World"; 
				menu.ccMenu(covid19list, jdbcDao);
				System.out.println("輸入\"0\"，查詢對象將會設為\"World\"");
				String input = scanner1.nextLine();
				// True means a country list was just printed. The loop shows the target menu again
				// so the user can type one of those names.
				if (secondMenu.continentToCountry(covid19list, jdbcDao, input)) {
					continue;
					
				} else if (secondMenu.countryTest(covid19list, jdbcDao, input, forQuery)){
					confirmFirst = input;
					forQuery.setCountry(input);;
					break;
					
				} else if (secondMenu.continentTest(covid19list, jdbcDao, input, forQuery)){	
					confirmFirst = input;
					forQuery.setContinent(input);
					break;
					
				} else if(input.equals("menu")) {
					// Answering "y" clears every flag, including csmCon1. Stages 2 to 4 are then
					// skipped and the outer loop ends. Answering "n" leaves csmCon1 true, so the
					// target prompt repeats.
					while(true) {
						System.out.println("是否要返回主選單\n(y/n)");
						String answer = scanner1.nextLine();
						if(answer.equals("y") || answer.equals("Y")) {
							csmCon1 = false;
							csmCon2 = false;
							csmCon3 = false;
							csmMainCon = false;
							System.out.println("即將返回主選單");
							Thread.sleep(500);
							break;
						} else if(answer.equals("n") || answer.equals("N")) {
							System.out.println("即將返回查詢對象設定");
							Thread.sleep(500);
							break;
						}else {
							System.out.println("輸入錯誤，請重新輸入");
						}
					}
				}else if(input.equals("0")) {
					// "0" sets the target to the world total. confirmFirst keeps its "World" value
					// for display.
					forQuery.setContinent("World");
					break;
					
				} else {
					System.out.println("輸入錯誤，請重新輸入");
				}
			}
			
			//(2)setting for date
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Strict parsing makes the formatter reject impossible dates, so the later parse also
			// checks month and day ranges.
			sdf.setLenient(false);
			// This is the fixed lower bound of the searchable period. The upper bound is the
			// latest date found in covid19list.
			Date oldestDate = sdf.parse("2019-12-31");
			Date lDD = jdbcDao.latestDateinDB(covid19list);
			String lDDS = sdf.format(lDD);
			// Stage 2 runs whenever csmCon2 is still true. A "menu" exit in stage 1 cleared it, so
			// that exit only passes through the date setup above.
			while (csmCon2) {
				confirm2 = "不指定";
				menu.dateMenu(covid19list);
				System.out.println("輸入 \"back\" 可返回上一步");
				System.out.println("輸入\"0\"可將進行查詢對象總數查詢\n輸入\"default\"預設查詢日期為資料最新日期");
				System.out.println("\n\t目前可查詢的日期範圍為 2019-12-31~" + lDDS);
				System.out.println("\n\t目前查詢對象為 : " + confirmFirst +"\n\n");
				
				String input = scanner1.nextLine();
				Date qDate = null;
				//(1)set date
				if(input.matches("(.*)-(.*)(.*)-(.*)")) {			//for days formation
					// The input is split at its first and last hyphen. For "2020-08-05", first is
					// 5 and second is 8, which gives year "2020", month "08" and day "05". The
					// outer regex only ensures that at least two hyphens exist.
					int first  = input.indexOf("-") +1;
					int second = input.lastIndexOf("-") +1;
					String qYear = input.substring(0, first-1);
					byte[] yearList = qYear.getBytes();
					String qMonth = input.substring(first, second-1);
					byte[] monthList = qMonth.getBytes();
					String qDay = input.substring(second);
					byte[] dayList = qDay.getBytes();
					boolean csmDCon = true;
					if(csmDCon) {				//formation setting
						boolean innerCon = true;
						// The first hyphen must be at index 4, so the year has exactly four
						// characters. Month and day must not be empty. For "20-1-1" the hyphen is
						// at index 2, and the input is rejected here.
						if(monthList.length!=0 && dayList.length!=0 && input.indexOf("-")==4) {
							// Bytes 48 to 57 are the ASCII digits. An extra hyphen, as in
							// "2020-0-8-05", leaves '-' inside the month and fails this check.
							// Non-ASCII characters also fail, because their bytes fall outside
							// that range.
							for (int i=0;i<yearList.length;i++) {
								if (yearList[i] > 57 || yearList[i] < 48) {
									System.out.println("輸入錯誤，請重新輸入");
									csmDCon=false;
									innerCon = false;
									Thread.sleep(500);
									break;
								}	
							}
							if(innerCon) {
								for (int i=0;i<monthList.length;i++) {
									if (monthList[i] > 57 || monthList[i] < 48) {
										System.out.println("輸入錯誤，請重新輸入");
										csmDCon=false;
										innerCon = false;
										Thread.sleep(500);
										break;
									}	
								}
								if(innerCon) {
									for (int i=0;i<dayList.length;i++) {
										if (dayList[i] > 57 || dayList[i] < 48) {
											System.out.println("輸入錯誤，請重新輸入");
											csmDCon=false;
											Thread.sleep(500);
											break;
										}	
									}
								}
							}
						}else {
							System.out.println("輸入錯誤，請重新輸入");
							csmDCon=false;
						}
					}//end formation settings
					if(csmDCon) {
						// sdf is strict, so a month or day past its range is refused here.
						try {
							qDate = sdf.parse(input);
						} catch (ParseException e) {
							System.out.println("輸入錯誤，請重新輸入");
							continue;
						}
						// Both ends of the range are inclusive. A date equal to 2019-12-31 or to
						// the latest date is accepted.
						if(qDate.before(oldestDate) || qDate.after(lDD)) {
							System.out.println("日期超出可查詢範圍，請重新輸入");
						}else {
							confirm2 = input;
							System.out.println("日期設定 : " +confirm2 + "\n\n\n"+
									"日期設定已完成\n"+
									"請確認下方查詢設定是否正確");
							System.out.println("\n查詢對象 ： " +confirmFirst+
									"\n查詢日期 : " +confirm2);
							// Only "y" stores the date and ends stage 2, which leaves csmCon3 true
							// so stage 3 follows. "n" keeps csmCon2 true and asks for the date
							// again.
							while(true) {
								System.out.println("\n輸入 \"y\"進行下一步，或輸入\"n\"重新開始日期設定 ");
								String answer = scanner1.nextLine();
								if(answer.equals("y") || answer.equals("Y")) {
									csmCon2 = false;
									forQuery.setDaterep(qDate);
									Thread.sleep(500);
									break;
								}else if(answer.equals("n") || answer.equals("N")) {
									System.out.println("重新開始日期設定");
									Thread.sleep(500);
									break;
								}else {
									System.out.println("輸入錯誤，請重新輸入");
								}
							}
						}
					}
					
				}else if (input.equals("0")) {
					// "0" skips both the date and the range. On "y" it clears csmCon2 and csmCon3
					// and sets csmCon4, so the query runs with no date stored on forQuery and
					// confirm2 still showing its unset label.
					System.out.println("日期設定 : " +confirm2+ "\n\n\n" +
							"自訂查詢已完成\n" + 
							"請確認下方查詢設定是否正確");
							System.out.println("\n查詢對象 ： " +confirmFirst+
											  "\n查詢日期 : " +confirm2);
							while(true) {
								System.out.println("\n輸入 \"y\"開始查詢，或輸入\"N\"重新開始日期設定 ");
								String answer = scanner1.nextLine();
								if(answer.equals("y") || answer.equals("Y")) {
									csmCon2 = false;
									csmCon3 = false;
									csmCon4 = true;
									System.out.println("開始查詢...");
									break;
								}else if(answer.equals("n") || answer.equals("N")) {
									System.out.println("重新開始日期設定");
									break;
								}else {
									System.out.println("輸入錯誤，請重新輸入");
								}
							}
					
				}else if (input.equals("back")) {
					// Answering "y" ends stages 2 and 3 with csmCon4 still false. Stage 4 is
					// skipped and the outer loop restarts at stage 1 with a new filter.
					while (true) {
						System.out.println("是否要返回上一設定\n(y/n)");
						String answer = scanner1.nextLine();
							if(answer.equals("y") || answer.equals("Y")) {
								csmCon2 = false;
								csmCon3 = false;
								Thread.sleep(500);
								break;
							} else if(answer.equals("n") || answer.equals("N")) {
								System.out.println("即將返回日期設定");
								Thread.sleep(500);
								break;
								
							}else {
								System.out.println("輸入錯誤，請重新輸入");
							}
					}
				
				}else if(input.equals("default")) {
					// Uses the latest date in covid19list as the query date. A "y" answer stores
					// lDD and goes on to stage 3.
					System.out.println("\n預設查詢日期為資料最新日期 : " + lDDS);
					confirm2 = lDDS;
					System.out.println("\n日期設定 : " +confirm2+ "\n\n"+
									   "請確認下方查詢設定是否正確");
							System.out.println("\n查詢對象 ： " +confirmFirst+
											  "\n查詢日期 : " +confirm2);
							while(true) {
								System.out.println("\n輸入 \"y\"進入下一個設定，或輸入\"n\"重新開始日期設定 ");
								String answer = scanner1.nextLine();
								if(answer.equals("y") || answer.equals("Y")) {
									csmCon2 = false;
									forQuery.setDaterep(lDD);
									Thread.sleep(500);
									break;
								}else if(answer.equals("n") || answer.equals("N")) {
									System.out.println("重新開始日期設定");
									break;
								}else {
									System.out.println("輸入錯誤，請重新輸入");
								}
							}
				
				}else if(input.equals("menu")) {
					// A "menu" exit here needs no csmCon1 change, because csmCon4 is still false
					// and stage 4 cannot run.
					while(true) {
						System.out.println("是否要返回主選單\n(y/n)");
						String answer = scanner1.nextLine();
						if(answer.equals("y") || answer.equals("Y")) {
							csmCon2 = false;
							csmCon3 = false;
							csmMainCon = false;
							System.out.println("即將返回主選單");
							Thread.sleep(500);
							break;
							
						} else if(answer.equals("n") || answer.equals("N")) {
							System.out.println("即將返回日期設定");
							Thread.sleep(500);
							break;
							
						}else {
							System.out.println("輸入錯誤，請重新輸入");
						}
					}
				
				}else {
					System.out.println("輸入錯誤，請重新輸入");
				}
			}
			
			//(3) set the date range
			while(csmCon3) {
				// The label is reset on every pass, so a rejected range does not carry over to the
				// next screen.
				confirm3 = "預設 = 0";
				Thread.sleep(500);
				System.out.println("\n\n\n\n\n\tCovid-19 全球資料查詢系統\n\n\t"+
								   "請輸入您要查詢的日期範圍"+
								   "\n目前可查詢的日期範圍為 2019-12-31~" + lDDS );
				System.out.println("輸入'back'為重新設定所有選項");
				System.out.println("輸入\"menu\" 可返回主選單\n");
				System.out.println("\n說明 : 查詢範圍預設為 0 ，指\"只查詢本日期\"，設為1則\"查詢(含)本日期之後1日，設為-1則\"查詢(含)本日期之前1日\n");
				System.out.println("範例： 日期設定為'2020-08-05'、查詢日期範圍設定為'6'，則會找出8月5~11日的資料，設定為''-6，則會找出7月30日~8月5日的資料\n");
				System.out.println("目前查詢對象 ： " + confirmFirst +
								   "\n目前查詢日期 : " + confirm2	);
				
				String input = scanner1.nextLine();
				boolean innerCon = true;
				// An empty line passes the character check, since there are no bytes to test.
				// Integer.parseInt("") then throws, and the user is asked again. The same happens
				// with a lone "-" or an out-of-int number.
				byte[] byteInput = input.getBytes();
				for(int i=0;i<byteInput.length;i++) {
					// Accepts only ASCII digits (48–57) and '-' (45), so "back" and "menu" fall
					// through to their own branches. A string made only of these characters goes
					// to Integer.parseInt, and one that is no int asks again.
					if ((byteInput[i] > 57 || byteInput[i] < 48)&& byteInput[i] != 45) {
						innerCon = false;
						break;
					}
				}
				
				// Any string of digits, "0" included, is handled in this branch. A range of 0
				// passes the bounds check because the stored date was already validated.
				if(innerCon) {
					int qTimeScope;
					try {
						qTimeScope = Integer.parseInt(input);
					} catch (NumberFormatException e) {
						System.out.println("輸入錯誤，請再次輸入");
						continue;
					}
					// oneD is the number of milliseconds in a day, 24*60*60*1000. Because it is a
					// long, qTimeScope*oneD is computed in long arithmetic and cannot overflow
					// int.
					long oneD = 86400000;
					long lDDTime = lDD.getTime();
					long oDTime = oldestDate.getTime();
					long qTime = forQuery.getDaterep().getTime();
					// This is the far end of the range. For 2020-08-05 with a range of 6 it lands
					// on 2020-08-11, and with -6 on 2020-07-30. That end must still lie between
					// 2019-12-31 and the latest date.
					long qTS = qTime + (qTimeScope*oneD);
					if (qTS<oDTime || qTS > lDDTime ) {
						System.out.println("設定範圍超出資料日期範圍，請再次輸入");
					}else {
						confirm3 = input;
						System.out.println("\n日期範圍設定 : " +confirm3+ "\n\n\n" +
									   "自訂查詢已完成\n" + 
									   "請確認下方查詢設定是否正確\n");
								System.out.println("查詢對象 ： " +confirmFirst+
												  "\n查詢日期 : " +confirm2+
												  "\n查詢日期範圍 : " + confirm3);
								while(true) {
									System.out.println("\n輸入 \"y\"開始查詢，或輸入\"N\"重新開始日期範圍設定 ");
									String answer = scanner1.nextLine();
									if(answer.equals("y") || answer.equals("Y")) {
										csmCon3 = false;
										csmCon4 = true;
										// The range is stored only on confirmation. On "n" the
										// filter keeps no range and stage 3 repeats.
										forQuery.setTimeScope(qTimeScope);
										System.out.println("開始查詢...");
										Thread.sleep(500);
										break;
									}else if(answer.equals("n") || answer.equals("N")) {
										System.out.println("重新開始日期範圍設定");
										break;
									}else {
										System.out.println("輸入錯誤，請重新輸入");
									}
								}
					}
				}else if(input.equals("0")) {
					System.out.println("查詢範圍 選項為預設");
					System.out.println("\n日期範圍設定 : " +confirm3+ "\n\n\n" +
										   "自訂查詢已完成\n" + 
										   "請確認下方查詢設定是否正確\n");
									System.out.println("查詢對象 ： " +confirmFirst+
													  "\n查詢日期 : " +confirm2+
													  "\n查詢日期範圍 : " + confirm3);
									while(true) {
										System.out.println("\n輸入 \"y\"開始查詢，或輸入\"n\"重新開始日期範圍設定 ");
										String answer = scanner1.nextLine();
										if(answer.equals("y") || answer.equals("Y")){
											
											csmCon3 = false;
											csmCon4 = true;
											System.out.println("開始查詢...");
											Thread.sleep(500);
											break;
										}else if(answer.equals("n") || answer.equals("N")) {
											System.out.println("重新開始日期範圍設定");
											Thread.sleep(500);
											break;
										}else {
											System.out.println("輸入錯誤，請重新輸入");
										}
									}
				}else if(input.equals("back")) {
					// Answering "y" clears only csmCon3. With csmCon4 false the query is skipped
					// and the outer loop starts over at stage 1.
					while (true) {
						System.out.println("\n是否要重新開始自訂查詢\n(y/n)");
						String answer = scanner1.nextLine();
							if(answer.equals("y") || answer.equals("Y")) {
								csmCon3 = false;
								break;
							} else if(answer.equals("n") || answer.equals("N")) {
								System.out.println("即將返回日期範圍設定");
								Thread.sleep(500);
								break;
							}else {
								System.out.println("輸入錯誤，請重新輸入");
							}
					}
					
				}else if(input.equals("menu")) {
					// A "menu" exit here clears csmMainCon. csmCon4 is still false at this point,
					// so no query runs.
					while(true){
						System.out.println("是否要返回主選單\n(y/n)");
						String answer = scanner1.nextLine();
						if(answer.equals("y") || answer.equals("Y")) {
							csmCon3 = false;
							csmMainCon = false;
							System.out.println("即將返回主選單");
							Thread.sleep(500);
							break;
						} else if(answer.equals("n") || answer.equals("N")) {
							System.out.println("即將返回日期範圍設定");
							Thread.sleep(500);
							break;
						}else {
							System.out.println("輸入錯誤，請重新輸入");
						}
					}
				}else {
					System.out.println("輸入錯誤，請再次輸入");
				}
			}
					
			//(4)do the query and export the file
			if(csmCon1 && csmCon4) {
				// Stage 4 runs only when stage 1 was not left through "menu" and one of the
				// confirm steps set csmCon4.
				System.out.println("\n\n\n");
				List<Covid19> forExport = new ArrayList<Covid19>();
				// customizeQuery fills forExport with the matched rows, using the list passed in
				// as an output parameter.
				jdbcDao.customizeQuery(forQuery, covid19list, jdbcDao, forExport);
				// Nothing inside the loop changes forExport, so this works as an "if non-empty"
				// with a retry loop. An empty result skips the export question.
				while(!forExport.isEmpty()) {
					System.out.println("是否需要匯出查詢結果為CSV檔案\n(y/n)");
					String answer = scanner1.nextLine();
					if(answer.equals("y") || answer.equals("Y")) {
						CsvIo csvIo = new CsvIo();
						// The export gets the same yyyy-MM-dd formatter that the date stage used.
						csvIo.exportQuery(forExport, sdf);
						break;
					}else if(answer.equals("n") || answer.equals("N")){
						break;
					}else {
						System.out.println("輸入錯誤，請再次輸入");
					}
				}
				// Answering "y" keeps csmMainCon true, so the outer loop runs the wizard again
				// from stage 1.
				while(true) {
					System.out.println("\n\n輸入\"y\"再次查詢，或輸入\"n\"返回主選單");
					String answer = scanner1.nextLine();
					if(answer.equals("y") || answer.equals("Y")) {
						System.out.println("重新開始查詢");
						Thread.sleep(500);
						break;
					}else if(answer.equals("n") || answer.equals("N")) {
						csmMainCon = false;
						System.out.println("即將返回主選單");
						break;
					}else {
						System.out.println("輸入錯誤，請重新開始輸入");
					}
				}
				
			}
		}
		
	}
	
		/**
		 * Asks for an account and password, checks them with userConfirm, and on success loops
		 * over the admin options until option 6 is confirmed. Each write reassigns the covid19list
		 * parameter from jdbcDao.covid19list(). That new list is seen by later options and by the
		 * wizard, but only within this call. Exceptions from options 2 to 4 of the database menu
		 * are not caught and leave this method.
		 */
		public void adminMenu(Scanner scanner1, CsvIo csvIo, DataSource ds, List<Covid19> covid19list, JDBCDAO jdbcDao, SimpleDateFormat sdf,SecondMenu secondMenu, MainMenu menu) throws NumberFormatException, ParseException, InterruptedException, Exception {

			//admin login page
			System.out.println("帳號");
			String account = scanner1.nextLine();
			System.out.println("密碼");
			String password = scanner1.nextLine();
			// The credentials are checked once. On failure the method prints an error and returns
			// without a retry.
			if (csvIo.userConfirm(ds,account,password)) {	
				boolean con1 = true;
				while (con1) {
				//first option menu
				System.out.println("\n\n\t\t管理者模式選單\n\n\n");
				System.out.println("\t\t資料庫內目前有 ： " + covid19list.size()+ "筆資料");
				System.out.print("\t\t");
				// dataNIList is declared here so that database update option 1 can reuse the
				// variable.
				List<CSVRecord> dataNIList = null;
				// Shows how many rows wait for the update. Any failure is ignored so the menu still
				// appears; the update itself builds the list again.
				try {
					dataNIList = csvIo.dataNIList(covid19list, jdbcDao);
				} catch (Exception e) {
				}
				System.out.println("\n\n\t請輸入您要執行的指令\n");
				System.out.println("1. 新增資料");
				System.out.println("2. 修改資料");
				System.out.println("3. 刪除資料");
				System.out.println("4. 資料庫模式");
				System.out.println("5. 自訂查詢");
				System.out.println("6. 離開管理者模式\n");
				String option = scanner1.nextLine();
					if (option.equals("1")) {
						System.out.println("\n\n\n\n\t\t單筆資料新增\n\n");
						Covid19 covid19 = new Covid19();
						System.out.println("輸入要新增資料的洲際名稱");
						String nL = scanner1.nextLine();
						System.out.println("輸入要新增資料的國家名稱");
						String nL1 = scanner1.nextLine();
						System.out.println("輸入要新增資料的日期");
						String nL2 = scanner1.nextLine();
						System.out.println("輸入要新增資料的確診數");
						String nL3 = scanner1.nextLine();
						System.out.println("輸入要新增資料的死亡數");
						String nL4 = scanner1.nextLine();

						System.out.println("\n\n\t確認所要新增的資料");
						System.out.println("洲際名稱 : " + nL );
						System.out.println("國家名稱 : " + nL1 );
						System.out.println("資料日期: " + nL2 );
						System.out.println("確診數 : " + nL3 );
						System.out.println("死亡數 : " + nL4);
						// doInsert records the user's answer, so that "n" can leave the confirm
						// loop and then skip the insert with continue.
						boolean doInsert = true;
						while(true) {
							System.out.println("\n是否執行新增\n(y/n)");
								String answer = scanner1.nextLine();
								if(answer.equals("y") || answer.equals("Y")) {
									break;
									
								} else if (answer.equals("n") || answer.equals("N")) {
									System.out.println("返回管理者模式選單");
									Thread.sleep(500);
									doInsert = false;
									break;
									
								}else {
									System.out.println("輸入錯誤，請再次輸入");
								}
							
						}
						if(!doInsert) {
							continue;
						}else {
							covid19.setContinent(nL);
							covid19.setCountry(nL1);
							// Date, cases and deaths are parsed only after confirmation, using the
							// formatter the caller supplied. Any parse failure returns to the menu
							// before inserter is called, so nothing is written. Continent and
							// country are stored as typed.
							try {
								Date pDate = sdf.parse(nL2);
								covid19.setDaterep(pDate);
								covid19.setCases(Double.parseDouble(nL3));
								covid19.setDeaths(Double.parseDouble(nL4));	
							} catch (ParseException | NumberFormatException e) {
								System.out.println("輸入錯誤，返回管理者模式選單");
								continue;
							}
							csvIo.inserter(ds, covid19);
						}					
						
						// The reload picks up the inserted row, so later lookups such as the
						// country check in option 2 see it.
						covid19list = jdbcDao.covid19list();
						System.out.println("返回管理者模式選單");
						Thread.sleep(500);
						
					}else if(option.equals("2")) {
						boolean inCon2 = true;
						// Repeats the whole edit until an update succeeds or "back" is typed. An
						// "n" answer or a parse error leaves inCon2 true and restarts the edit at
						// the country prompt.
						while(inCon2) {
							System.out.println("\n\n\n\n\t\t單筆資料修改\n\n");
							Covid19 covid19 = new Covid19();
				
							System.out.println("輸入要修改的國家名稱");
							String nL1 = null;
							while (inCon2) {
								nL1 = scanner1.nextLine();
								// A known country ends this prompt. "back" is checked only after
								// the lookup, and anything else asks again.
								if (jdbcDao.allCountryList(covid19list, jdbcDao).contains(nL1)) {
									break;
								}else if(nL1.equals("back")) {
									inCon2 = false;
									break;
								}
								System.out.println("此國家不存在，請重新輸入，或輸入\"back\"返回主選單");
							}
							// After "back" the outer loop ends here, before the return message at
							// the bottom of the loop is printed.
							if(!inCon2) {
								break;
							}
							System.out.println("輸入要修改資料的日期");
							String nL2 = scanner1.nextLine();
							System.out.println("輸入要修改資料的確診數");
							String nL3 = scanner1.nextLine();
							System.out.println("輸入要修改資料的死亡數");
							String nL4 = scanner1.nextLine();
			
							System.out.println("\n\n\t確認所要修改的資料");
							System.out.println("國家名稱 : " + nL1 );
							System.out.println("資料日期: " + nL2 );
							System.out.println("確診數 : " + nL3 );
							System.out.println("死亡數 : " + nL4);
							while(true) {
								System.out.println("\n是否執行修改\n(y/n)");
									String answer = scanner1.nextLine();	
									if(answer.equals("y") || answer.equals("Y")) {
										covid19.setCountry(nL1);
										// The row to update is identified by the country and date
										// set on covid19. A bad date or number leaves the confirm
										// loop without calling updater.
										try {
											Date pDate = sdf.parse(nL2);
											covid19.setDaterep(pDate);
											covid19.setCases(Double.parseDouble(nL3));
											covid19.setDeaths(Double.parseDouble(nL4));			
										} catch (ParseException | NumberFormatException e) {
											System.out.println("輸入錯誤");
											break;
										}
										csvIo.updater(covid19, ds);
										covid19list = jdbcDao.covid19list();
										inCon2 = false;
										break;
										
									} else if (answer.equals("n") || answer.equals("N")) {
										break;
										
									}else {
										System.out.println("輸入錯誤，請再次輸入");
									}
								
							}
							// This message prints after every pass, including passes that loop
							// back for another edit.
							System.out.println("返回管理者模式選單");
							Thread.sleep(500);
						}
							
					}
					else if(option.equals("3")) {
						
						// The country is not checked against the list before deletion. Only the
						// date must parse for deleter to be called.
						System.out.println("\n\n\n\n\t\t單筆資料刪除\n\n");
						Covid19 covid19 = new Covid19();
			
						System.out.println("輸入要刪除資料的國家名稱");
						String nL1 = scanner1.nextLine();
						System.out.println("輸入要刪除的資料日期");
						String nL2 = scanner1.nextLine();
			
						System.out.println("\n\n\t確認所要修改的資料");
						System.out.println("國家名稱 : " + nL1 );
						System.out.println("資料日期: " + nL2 );
						while(true) {
							System.out.println("\n是否執行刪除\n(y/n)");
								String answer = scanner1.nextLine();	
								if(answer.equals("y") || answer.equals("Y")) {
									covid19.setCountry(nL1);
									// A parse failure leaves the confirm loop without calling
									// deleter or reloading.
									try {
										Date pDate = sdf.parse(nL2);
										covid19.setDaterep(pDate);
									} catch (ParseException e) {
										System.out.println("輸入錯誤");
										break;
									}
									csvIo.deleter(ds, covid19);
									covid19list = jdbcDao.covid19list();
									break;
									
								} else if (answer.equals("n") || answer.equals("N")) {
									break;
									
								}else {
									System.out.println("輸入錯誤，請再次輸入");
								}
							
						}
						System.out.println("返回管理者模式選單");
						Thread.sleep(500);
						
					} 
					else if(option.equals("4")) {
						String choice = null;
						boolean inCon1 = true;
						while(inCon1) {
							System.out.println("\n\n\t\t資料庫選單\n\n");
							System.out.println("1. 資料庫更新");
							System.out.println("2. 資料庫輸入(只有資料庫為空時使用)");
							System.out.println("3. 下載每日更新檔");
							System.out.println("4. 匯出資料庫檔案");
							System.out.println("5. 離開此模式");
							choice = scanner1.nextLine();
							// Repeats the database submenu until option 5 is confirmed. An unknown
							// choice prints an error and shows the submenu again.
							switch(choice){
							// Only this case catches its own exceptions. A failure in cases 2 to 4
							// leaves adminMenu.
							case "1" :
								// Builds new records from the edited file as it is now, so a download
								// made in this menu is included. A failure is shown, not passed on.
								try {
									dataNIList = csvIo.dataNIList(covid19list, jdbcDao);
									List<Covid19> nDataObjList = jdbcDao.nDataObjList(covid19list, jdbcDao, dataNIList);
									jdbcDao.insertNewDataTODB(nDataObjList, jdbcDao);
									covid19list = jdbcDao.covid19list();
								} catch (Exception e) {
									System.out.println(e.getMessage());
								}
									break;
								// Asks for confirmation, then loads every row from the given path
								// with DbIn.inserterAll and reloads the list.
								case "2":
									while(true) {
										System.out.println("請注意，若指定表格內有任何一筆檔案，將無法使用此方法");
										System.out.println("是否執行?\n(y/n)");
										String answer = scanner1.nextLine();
											if(answer.equals("y") || answer.equals("Y")) {
												System.out.println("請指定匯入的檔案路徑");
												String importPath = scanner1.nextLine();
												DbIn dbIn = new DbIn();
												dbIn.inserterAll(jdbcDao, ds, importPath);
												covid19list = jdbcDao.covid19list();
												Thread.sleep(500);
												break;
												
											} else if (answer.equals("n") || answer.equals("N")) {
												System.out.println("將返回資料庫選單");
												Thread.sleep(500);
												break;
												
											}else {
												System.out.println("輸入錯誤，請再次輸入");
											}
										
									}
									break;
									
								case "3" :
									
									// Only downloads and edits the daily file. New rows reach the
									// database through option 1 of this submenu.
									csvIo.downloadAndEdit();
									break;
									
								case "4" :
									System.out.println("請輸入路徑");
									String exportPath = scanner1.nextLine();
									// Exports the in-memory list as last reloaded here, not a
									// fresh database read.
									csvIo.exportDB(covid19list, exportPath);
									break;
									
								case "5" :
									while(true) {
										System.out.println("是否要返回管理者選單\n(y/n)");
										// The answer is read into choice. The switch is not
										// evaluated again within this pass, so the reuse has no
										// effect on the case chosen.
										choice = scanner1.nextLine();
										if(choice.equals("y") || choice.equals("Y")) {
											inCon1 = false;
											System.out.println("即將返回管理者選單");
											Thread.sleep(500);
											break;
											
										} else if (choice.equals("n") || choice.equals("N")) {
											System.out.println("即將返回資料庫選單");
											Thread.sleep(500);
											break;
											
										}else {
											System.out.println("輸入錯誤，請重新輸入");
										}
									
								}break;
								default :
									System.out.println("輸入錯誤，請重新輸入");
							}
						}
					}
					
					//5.自訂查詢
					else if(option.equals("5")) {
						// Any Throwable from the wizard is printed and swallowed, so the admin
						// menu stays open after a failed query.
						try {
							// The reloaded covid19list is passed on, so the wizard sees the
							// admin's edits. Leaving the wizard through its "menu" option resumes
							// this admin loop.
							secondMenu.costumizeMenu(covid19list, jdbcDao, scanner1, secondMenu, menu);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
						
					else if(option.equals("6")) {
						// Only "y" clears con1 and ends the admin loop. "n" shows the admin menu
						// again.
						while(true) {
							System.out.println("是否要返回主選單\n(y/n)");
							String answer = scanner1.nextLine();
							if(answer.equals("y") || answer.equals("Y")) {
								con1 = false;
								System.out.println("即將返回主選單");
								Thread.sleep(500);
								break;
								
							} else if (answer.equals("n") || answer.equals("N")) {
								System.out.println("即將返回管理者模式選單");
								Thread.sleep(500);
								break;
								
							}else {
								System.out.println("輸入錯誤，請重新輸入");
							}
						
						}
						
					}else {
						System.out.println("輸入錯誤，請再次輸入");
					}
				}
			}else {
				// This branch is reached only when userConfirm returns false.
				System.out.println("輸入錯誤，返回主選單");
			}
			

		}
}
