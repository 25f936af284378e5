package support;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Runs the program's mains against a new in-memory H2 database in Oracle mode, with typed input.
 */
public class Session {
	public interface Main {
		void main(String[] args) throws Exception;
	}

	private static int databases;

	/** A new, empty database for DataS, with the admin account "admin" / "pw". */
	public static void newDatabase() throws Exception {
		databases++;
		System.setProperty("db.driver", "org.h2.Driver");
		System.setProperty("db.url", "jdbc:h2:mem:covid" + databases
				+ ";DB_CLOSE_DELAY=-1;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		System.setProperty("db.user", "sa");
		System.setProperty("db.password", "");
		sql("insert into user_test values(?,?)", "admin", "pw");
		new File("C:\\JavaWorkspace\\covid19\\csv").mkdirs();
	}

	/**
	 * France (Europe), Canada (North America), Japan (Asia) and World for 2020-12-01 to 2020-12-09,
	 * newest first: France has 1000+d cases and d deaths on day d, Canada 200+d and 2, Japan 30 and
	 * 3, World their sum.
	 */
	public static void seed() throws Exception {
		for (int d = 9; d >= 1; d--) {
			String date = "2020-12-0" + d;
			row(date, 1000 + d, d, "France", "Europe");
			row(date, 200 + d, 2, "Canada", "North America");
			row(date, 30, 3, "Japan", "Asia");
			row(date, 1230 + 2 * d, d + 5, "World", "World");
		}
	}

	public static void row(String date, int cases, int deaths, String country, String continent) throws Exception {
		sql("insert into cotest2 values(to_date(?,'yyyy-MM-dd'),?,?,?,?)", date, cases, deaths, country, continent);
	}

	public static void sql(String statement, Object... values) throws Exception {
		try (Connection conn = connect(); PreparedStatement pstmt = bind(conn, statement, values)) {
			pstmt.execute();
		}
	}

	/** The first column of the first row of a query, as a string. */
	public static String query(String statement, Object... values) throws Exception {
		try (Connection conn = connect(); PreparedStatement pstmt = bind(conn, statement, values)) {
			ResultSet rs = pstmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static PreparedStatement bind(Connection conn, String statement, Object... values) throws Exception {
		PreparedStatement pstmt = conn.prepareStatement(statement);
		for (int i = 0; i < values.length; i++) {
			pstmt.setObject(i + 1, values[i]);
		}
		return pstmt;
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection(System.getProperty("db.url"), "sa", "");
	}

	/** Runs main with the lines typed on System.in and returns what it printed. */
	public static String run(Main main, String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			main.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Asserts that the parts appear in the output in this order. */
	public static void assertShows(String output, String... parts) {
		int from = 0;
		for (String part : parts) {
			int at = output.indexOf(part, from);
			assertTrue("missing after position " + from + ": " + part + "\n" + output, at >= 0);
			from = at + part.length();
		}
	}
}
