create table if not exists cotest2 (
	daterep date,
	cases number,
	deaths number,
	country varchar2(100),
	continent varchar2(100)
);

create table if not exists user_test (
	useraccount varchar2(50),
	userpwd varchar2(50)
);

create table if not exists cotest (
	dateRep date,
	cases number,
	deaths number,
	countriesAndTerritories varchar2(100),
	countryterritoryCode varchar2(10),
	continentExp varchar2(50)
);
