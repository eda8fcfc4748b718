package com.b2b.stub;

import java.util.regex.Pattern;

import org.hibernate.resource.jdbc.spi.StatementInspector;

/**
 * SQL Server stand-in: rewrites the two T-SQL forms that H2's MSSQLServer mode lacks. A text
 * literal as a column alias (AS 'STATUS') becomes a quoted name, and a three-part name that
 * reaches another database on the same server (TMS.dbo.MST_USER) becomes a table in the H2
 * schema named after that database (TMS.MST_USER).
 */
public class TsqlStatementInspector implements StatementInspector {

	private static final Pattern TEXT_ALIAS = Pattern.compile("(?i)\\bAS\\s+'(\\w+)'");

	private static final Pattern OTHER_DATABASE = Pattern.compile("(?i)(\\[?\\w+\\]?)\\.\\[?dbo\\]?\\.");

	@Override
	public String inspect(String sql) {
		String aliased = TEXT_ALIAS.matcher(sql).replaceAll("AS \"$1\"");
		return OTHER_DATABASE.matcher(aliased).replaceAll("$1.");
	}
}
