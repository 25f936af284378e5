/*
 * Mutable holder for one dated record: a date, case and death counts, country, continent, an
 * integer time scope and integer totals, reached only through plain getters and setters that do no
 * checks or conversions.
 */
package dao;

import java.util.Date;

public class Covid19 {
	private Date daterep;
	/**
	 * Daily counts are doubles while the totals below are ints, so code moving a value between
	 * them must convert it explicitly.
	 */
	private double cases;
	private double deaths;
	private String country;
	private String continent;
	private int timeScope;
	private int totalCases;
	private int totalDeaths;

	public Date getDaterep() {
		return daterep;
	}

	public void setDaterep(Date daterep) {
		this.daterep = daterep;
	}

	public double getCases() {
		return cases;
	}

	public void setCases(double cases) {
		this.cases = cases;
	}

	public double getDeaths() {
		return deaths;
	}

	public void setDeaths(double deaths) {
		this.deaths = deaths;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public int getTimeScope() {
		return timeScope;
	}

	public void setTimeScope(int timeScope) {
		this.timeScope = timeScope;
	}

	public int getTotalCases() {
		return totalCases;
	}

	public void setTotalCases(int totalCases) {
		this.totalCases = totalCases;
	}

	public int getTotalDeaths() {
		return totalDeaths;
	}

	public void setTotalDeaths(int totalDeaths) {
		this.totalDeaths = totalDeaths;
	}
}
