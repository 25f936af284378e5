package dao;

import javax.sql.DataSource;

import test.ReadTest;

public class DataS {

	/**
	 * The project's pool, as test.ReadTest builds it: Oracle by default, or the database that the
	 * system properties db.driver, db.url, db.user and db.password name.
	 */
	public DataSource getDatasoure() {
		return new ReadTest().getDatasoure();
	}
}
