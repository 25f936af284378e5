/*
 * Bulk-loads a CSV file into cotest2, but only when the table is empty. jdbcDao turns the file
 * into Covid19 objects, and each one is sent as a batched insert inside a single transaction.
 */
package db;

import dao.Covid19;
import dao.JDBCDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.sql.DataSource;

public class DbIn{
	public void inserterAll(JDBCDAO jdbcDao, DataSource ds, String file) throws Exception {
		CsvIo csvIo = new CsvIo();
		csvIo.setPath(file);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try (Connection conn = ds.getConnection();){
			Statement stmt = conn.createStatement();
			// ROWNUM = 1 keeps the emptiness check to at most one row.
			ResultSet rs = stmt.executeQuery("select rownum from cotest2 where ROWNUM = 1");
			//表格內無資料才新增
			if(!rs.next()) {
				try {
					int count = 0;
					conn.setAutoCommit(false);
					String ready = "insert into cotest2 values(to_date(?,'yyyy-MM-dd'),?,?,?,?)";
					PreparedStatement pstmt2 = conn.prepareStatement(ready);
					List<Covid19> allDataList = jdbcDao.allDataList(file);
					for(Covid19 covid19 : allDataList) {
						
						String fDate = sdf.format(covid19.getDaterep());
						pstmt2.setString(1, fDate);
						pstmt2.setDouble(2, covid19.getCases());
						pstmt2.setDouble(3, covid19.getDeaths());
						pstmt2.setString(4, covid19.getCountry());
						pstmt2.setString(5, covid19.getContinent());
						count++;
						pstmt2.addBatch();
						
						// Batches are sent every 100 rows; with 250 rows, batches go at 100 and
						// 200, and the final executeBatch sends the last 50. The commit comes
						// after all of them, so a SQLException rolls back every batch.
						if(count % 100 == 0) {
							pstmt2.executeBatch();
							pstmt2.clearBatch();
						}
						pstmt2.clearParameters();
					}
					pstmt2.executeBatch();
					System.out.println("資料新增完成，共新增" + count + "筆資料");
					conn.commit();
				}catch(SQLException e1) {
					e1.printStackTrace();
					conn.rollback();
				}				
				
			}else {
				System.out.println("指定表格內尚有資料");
			}
			
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}
	
}
